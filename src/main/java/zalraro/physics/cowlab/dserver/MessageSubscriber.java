package zalraro.physics.cowlab.dserver;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.naming.NamingException;

/**
 * This class subscribes to a topic found through JNDI on a host and
 * receives every message published on it. Subclasses override onMessage.
 */
public class MessageSubscriber implements MessageListener {
    private TopicConnection connection;

    /**
     * Looks up the factory and topic at the host, connects and starts receiving.
     *
     * @param factoryJndiName the JNDI name of the topic connection factory
     * @param topicJndiName the JNDI name of the topic
     * @param host the naming host
     *
     * @throws NamingException if a name is not found
     * @throws JMSException if there is a problem connecting
     */
    public MessageSubscriber(String factoryJndiName, String topicJndiName, String host) throws NamingException, JMSException {
        ServiceLocator locator = new ServiceLocator(host);
        Topic topic = locator.getTopic(topicJndiName);
        connection = locator.getTopicConnectionFactory(factoryJndiName).createTopicConnection();
        connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE).createSubscriber(topic).setMessageListener(this);
        connection.start();
    }

    /**
     * Handles a received message. Does nothing here.
     *
     * @param message the message
     */
    public void onMessage(Message message) {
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
