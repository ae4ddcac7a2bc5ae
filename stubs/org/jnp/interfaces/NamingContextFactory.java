/*
 * Stand-in for the JBoss naming service (JNP) and the JMS server it named, which no registry
 * serves. The JNDI names DView looks up are answered with Apache ActiveMQ objects:
 *
 *   java:/ConnectionFactory                    a factory of the broker embedded in this JVM: one
 *                                              non-persistent broker with a TCP connector, started
 *                                              on the first such lookup (in the server)
 *   UILConnectionFactory, RMIConnectionFactory  a factory for tcp://<host>:<port>, the host taken
 *                                              from java.naming.provider.url (default localhost),
 *                                              the port from the system property
 *                                              dview.broker.port (default 61616)
 *   topic/<name>                               the ActiveMQ topic <name>
 *
 * Every factory trusts the java and zalraro.physics.cowlab packages for ObjectMessage payloads,
 * also after it has been serialized to a client.
 */
package org.jnp.interfaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;

public class NamingContextFactory implements InitialContextFactory {
	private static BrokerService broker;

	public Context getInitialContext(Hashtable environment) throws NamingException {
		Object url = environment.get(Context.PROVIDER_URL);
		final String host = url == null || url.toString().length() == 0 ? "localhost"
				: url.toString().replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", "");
		return new InitialContext(true) {
			public Object lookup(String name) throws NamingException {
				if (name.startsWith("topic/"))
					return new ActiveMQTopic(name.substring("topic/".length()));
				if (name.equals("java:/ConnectionFactory"))
					return new TrustingConnectionFactory(startBroker());
				if (name.equals("UILConnectionFactory") || name.equals("RMIConnectionFactory"))
					return new TrustingConnectionFactory("tcp://" + host + ":" + getPort());
				throw new NameNotFoundException(name);
			}
		};
	}

	private static String getPort() {
		return System.getProperty("dview.broker.port", "61616");
	}

	private static synchronized String startBroker() throws NamingException {
		try {
			if (broker == null) {
				BrokerService service = new BrokerService();
				service.setBrokerName("dview");
				service.setPersistent(false);
				service.setUseJmx(false);
				service.addConnector("tcp://0.0.0.0:" + getPort());
				service.start();
				broker = service;
			}
			return broker.getVmConnectorURI() + "?create=false";
		} catch (Exception e) {
			NamingException naming = new NamingException("Cannot start the message broker");
			naming.setRootCause(e);
			throw naming;
		}
	}

	/**
	 * A connection factory that trusts DView's payloads, set again when it is deserialized.
	 */
	public static class TrustingConnectionFactory extends ActiveMQConnectionFactory {
		public TrustingConnectionFactory() {
			setTrustedPackages(new ArrayList(Arrays.asList("java", "zalraro.physics.cowlab")));
		}

		public TrustingConnectionFactory(String brokerURL) {
			this();
			setBrokerURL(brokerURL);
		}
	}
}
