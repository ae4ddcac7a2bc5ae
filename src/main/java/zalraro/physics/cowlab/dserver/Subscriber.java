package zalraro.physics.cowlab.dserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * This class manages subscriptions and forwards messages to the appropriate
 * receivers.
 */
public class Subscriber {
    private TopicSubscriber topicSubscriber;
    private TopicSession topicSession;
    private List list = Collections.synchronizedList(new ArrayList());
    private Set set = Collections.synchronizedSet(new HashSet());

    /**
     * Receives a serializable object, labeled with the specified name, and
     * forwards it to all receivers.
     *
     * @param name the name of the message
     * @param obj the serializable object
     */
    private void receive(String name, Serializable obj) {
        if (name == null) {
            name = "";
        }
        System.out.println("Received Message!");
        System.out.println("name= "+name);

        Receiver[] receivers = (Receiver[]) list.toArray(new Receiver[0]);
        for (int i = 0; i < receivers.length; i++) {
            receivers[i].receive(name, obj);
        }
    }

    private String getMessageSelector() {
        if (set.size() == 0) {
            return null;
        }

        String[] names = (String[]) set.toArray(new String[0]);
        String result = "";
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() != 0) {
                // Quotes inside a selector literal are escaped by doubling them
                result = result + "'" + names[i].replace("'", "''") + "',";
            }
        }
        if (result.length() != 0) {
            result = result.substring(0, result.length() - 1);
        }

        return (result.length() == 0) ? null: "name IN (" + result + ")";
    }

    /**
     * Adds a subscriber selector that filters messages to receivers.
     *
     * @param name the name of the subscriber selector
     */
    public void addSelector(String name) {
        if (name == null) {
            return;
        }

        set.add(name);
    }

    /**
     * Removes a subscriber selector that filtered messages to receivers.
     *
     * @param name the name of the subscriber selector
     */
    public void removeSelector(String name) {
        set.remove(name);
    }

    /**
     * Adds a receiver.
     *
     * @param receiver the receiver to add
     */
    public void addReceiver(Receiver receiver) {
        list.add(receiver);
    }

    /**
     * Removes a receiver.
     *
     * @param receiver the receiver to remove
     */
    public void removeReceiver(Receiver receiver) {
        list.remove(receiver);
    }

    /**
     * Starts the subscriber.
     *
     * @param topicConnection the topic connection
     * @param topic the topic
     * 
     * @throws ConnectionException if there is a problem starting the subscriber
     */
    public void start(TopicConnection topicConnection, Topic topic) throws ConnectionException {
        try {
            topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            topicSubscriber = topicSession.createSubscriber(topic, getMessageSelector(), false);
            topicSubscriber.setMessageListener(new MessageListener() {

                public void onMessage(Message message) {
                    try {
                        ObjectMessage msg = (ObjectMessage) message;
                        receive(msg.getStringProperty("name"), msg.getObject());
                    }
                    catch (JMSException e) {
                        System.out.println(" <<jms problem in onMessage>> " + e.getMessage());
                    }
                    catch (Throwable t) {
                        System.out.println(" <<problem in onMessage>> " + t.getMessage());
                    }
                }
            });
            
            System.out.println("Connected!");
            System.out.println("selector= "+getMessageSelector());

        }
        catch (JMSException e) {
            try { topicSession.close(); } catch (Exception ignored) { }
            throw new ConnectionException(e);
        }
    }

    /**
     * Stops the subscriber.
     *
     * @throws ConnectionException if there is a problem stopping the subscriber
     */
    public void stop() throws ConnectionException {
        try {
            // Close the session
            topicSession.close();
        }
        catch (JMSException e) {
            throw new ConnectionException(e);
        }
    }
}
