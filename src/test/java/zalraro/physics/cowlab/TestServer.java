package zalraro.physics.cowlab;

import java.net.ServerSocket;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;
import javax.jnlp.UnavailableServiceException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Runs the DView web app from src/main/webapp once per test JVM, with its broker on a free port,
 * and plays the part of javaws: the JNLP BasicService gives the web app's URL as code base.
 */
public class TestServer {
	private static URL codeBase;

	public static synchronized URL start() throws Exception {
		if (codeBase != null)
			return codeBase;
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("dview.broker.port", String.valueOf(socket.getLocalPort()));
		socket.close();

		Server server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/dview");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		codeBase = new URL("http://localhost:" + port + "/dview/");

		ServiceManager.setServiceManagerStub(new ServiceManagerStub() {
			public Object lookup(String name) throws UnavailableServiceException {
				if (!name.equals("javax.jnlp.BasicService"))
					throw new UnavailableServiceException(name);
				return new BasicService() {
					public URL getCodeBase() {
						return codeBase;
					}

					public boolean isOffline() {
						return false;
					}

					public boolean showDocument(URL url) {
						return false;
					}

					public boolean isWebBrowserSupported() {
						return false;
					}
				};
			}

			public String[] getServiceNames() {
				return new String[] {"javax.jnlp.BasicService"};
			}
		});
		return codeBase;
	}
}
