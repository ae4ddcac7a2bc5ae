package zalraro.physics.cowlab.dserver;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * This class manages the publishing of messages to a JMS topic.
 */
public class Publisher {
    private TopicPublisher topicPublisher;
    private TopicSession topicSession;
    private boolean isStarted = false;

    /**
     * Sends a serializable object to the topic without a name.
     *
     * @param obj the object to send to the topic
     * 
     * @throws ConnectionException if there is a problem sending the message
     */
    public void send(Serializable obj) throws ConnectionException {
        send(null, obj);
    }

    /**
     * Starts the publisher.
     * 
     * @param topicConnection the topic connection
     * @param topic the topic to publish to
     * 
     * @throws ConnectionException if there is a problem starting the publisher
     */
    public void start(TopicConnection topicConnection, Topic topic) throws ConnectionException {
        if (isStarted) {
            return;
        }

        try {
            topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            topicPublisher = topicSession.createPublisher(topic);
            isStarted = true;
        }
        catch (JMSException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Stops the publisher.
     *
     * @throws ConnectionException if there is a problem stopping the publisher
     */
    public void stop() throws ConnectionException {
        try {
            isStarted = false;
            topicSession.close();
        }
        catch (JMSException e) {
            throw new ConnectionException(e);
        }
    }

    /**
     * Sends a serializable object to the topic, labeled with the
     * specified name.  Does nothing if the publisher is not started.
     *
     * @param name the name of the message, or null for none
     * @param obj the object to send to the topic
     * 
     * @throws ConnectionException if there is a problem sending the message
     */
    public void send(String name, Serializable obj) throws ConnectionException {
        if (!isStarted) {
            return;
        }

        try {
            ObjectMessage msg = topicSession.createObjectMessage();            
            if (name != null) msg.setStringProperty("name", name);
            msg.setObject(obj);
            topicPublisher.publish(msg);
        }
        catch (JMSException e) {
            throw new ConnectionException(e);
        }        
    }
}
