package zalraro.physics.cowlab.dserver;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.swing.SwingUtilities;

/**
* Class takes care of the mechanics of connectivity to JMS server.
*/
public abstract class SubscriberClient {
// fields .........................................................................................
    private String host;
    private MessageSubscriber subscriber;
    private String topic;

// constructors ....................................................................................

    /**
    * Initializing constructor. Does not connect, use connect() method to do so.
    * @param host pubSub host. Must not be null.
    * @param topic topic to subscribe to. Must not be null.
    */
    public SubscriberClient(String host, String topic) {
        super();
        if (host == null) throw new IllegalArgumentException(" <<host can not be null>> ");
        if (topic == null) throw new IllegalArgumentException(" <<topic can not be null>> ");
        this.topic = topic;
        this.host = host;
    }

// public methods ..................................................................................

    /**
    * Does what it says. Note that pubsub server must be running for this to work.
    */
    public void connect() {
        doConnect();
    }

    /**
    * Does what it says.
    */
    public void disconnect() {
        doDisconnect();
    }

// private methods .................................................................................


    /**
    * Performs the nuts and bolts of connecting to a pubSub server.
    */
    private synchronized void init() {
        if (subscriber != null) return;

        try {
            subscriber = new MessageSubscriber("UILConnectionFactory", topic, host) {
                public void onMessage(Message message) {
                    try {
                        ObjectMessage msg = (ObjectMessage) message;
                        doProcess(msg.getObject());
                    }
                    catch (JMSException jmsex) {
                        System.out.println(" <<jms problem in onMessage>> " + jmsex.getMessage());
                    }
                    catch (Throwable t) {
                        System.out.println(" <<problem in onMessage>> " + t.getMessage());
                    }
                }
            };

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
    * Does an orderly shutdown.
    */
    private synchronized void destroy() {
        if (subscriber == null) return;
        try { subscriber.close(); } catch (JMSException ex) { ex.printStackTrace();}
        subscriber = null;
    }

    /**
    * Spawns a thread to do the real work of connecting to the pubSub server. Thereby we can do
    * something else while blocking waiting for a connection.
    */
    private void doConnect() {
        Thread thread = new Thread( new Runnable() {
            public void run() {
                init();
            }
        } );

        thread.start();
    }

    /**
    * Spawns a thread to do the real work of disconnecting. Thereby we can do
    * something else while the shutdown blocks.
    */
    private void doDisconnect() {
        Thread thread = new Thread(new Runnable() {
             public void run() {
                destroy();
             }
        });

        thread.start();
    }

// package methods  .................................................................................

    /**
    * Enforces thread safety.
    */
    final void doProcess(final Serializable obj) {
        // enforce thread safety
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                processMessage(obj);
            }
        });
    }

// abstract methods .................................................................................

    /**
    * Process the message here. Guaranteed to be called in AWT event thread.
    */
    public abstract void processMessage(Serializable message);
}
