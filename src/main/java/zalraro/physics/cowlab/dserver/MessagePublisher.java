package zalraro.physics.cowlab.dserver;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.naming.NamingException;

/**
 * This class publishes objects to a topic found through JNDI on a host.
 */
public class MessagePublisher {
    private TopicConnection connection;
    private Publisher publisher = new Publisher();

    /**
     * Looks up the factory and topic at the host and connects.
     *
     * @param factoryJndiName the JNDI name of the topic connection factory
     * @param topicJndiName the JNDI name of the topic
     * @param host the naming host
     *
     * @throws NamingException if a name is not found
     * @throws JMSException if there is a problem connecting
     * @throws ConnectionException if there is a problem starting the publisher
     */
    public MessagePublisher(String factoryJndiName, String topicJndiName, String host) throws NamingException, JMSException, ConnectionException {
        ServiceLocator locator = new ServiceLocator(host);
        connection = locator.getTopicConnectionFactory(factoryJndiName).createTopicConnection();
        publisher.start(connection, locator.getTopic(topicJndiName));
    }

    /**
     * Publishes a serializable object to the topic.
     *
     * @param obj the object to publish
     *
     * @throws ConnectionException if there is a problem sending the message
     */
    public void publish(Serializable obj) throws ConnectionException {
        publisher.send(obj);
    }

    /**
     * Closes the connection.
     *
     * @throws JMSException if there is a problem closing the connection
     */
    public void close() throws JMSException {
        connection.close();
    }
}
