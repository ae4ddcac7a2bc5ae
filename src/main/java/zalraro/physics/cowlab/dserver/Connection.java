package zalraro.physics.cowlab.dserver;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

/**
 * This class manages the creation and status of a JMS TopicConnection.
 */
public class Connection {
    private String factoryServlet;
    private String destinationServlet;

    private TopicConnection topicConnection;
    private Topic topic;

    /**
     * Creates a connection using the specified factory and topic.
     * Calling this constructor is the same as specifying a null ExceptionListener. 
     *
     * @param factory the topic connection factory
     * @param topic the desired topic
     * 
     * @throws ConnectionException if there is a problem creating the connection
     */
    public Connection(TopicConnectionFactory factory, Topic topic) throws ConnectionException {
        this(factory, topic, null);
    }

    /**
     * Creates a connection using the specified factory, topic, and exception listener.
     *
     * @param factory the topic connection factory
     * @param topic the desired topic
     * @param exceptionListener an exception listener or null if none is desired
     * 
     * @throws ConnectionException if there is a problem creating the connection
     */
    public Connection(TopicConnectionFactory factory, Topic topic, ExceptionListener exceptionListener) throws ConnectionException {
        this.topic = topic;

        try {
            // Create a topic connection
            topicConnection = factory.createTopicConnection();

            // Register an exception listener
            if (exceptionListener != null) {
                topicConnection.setExceptionListener(exceptionListener);
            }
        }
        catch (JMSException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Returns the topic.
     *
     * @return the topic
     */
    public Topic getTopic() {
        return topic;
    }

    /**
     * Returns the TopicConnection.
     *
     * @return the TopicConnection
     */
    public TopicConnection getTopicConnection() {
        return topicConnection;
    }

    /**
     * Opens a topic connection.
     * 
     * @throws ConnectionException if there is a problem opening the topic connection
     */
    public void open() throws ConnectionException {
        try {
            topicConnection.start();
        }
        catch (JMSException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Closes a topic connection.
     *
     * @throws ConnectionException if there is a problem closing the topic connection
     */
    public void close() throws ConnectionException {
        try {
            topicConnection.close();
        }
        catch (JMSException e) {
            throw new ConnectionException(e);
        }
    }
}
