package zalraro.physics.cowlab.dserver;

import java.io.Serializable;

/**
 * This is the interface that must be implemented to receive messages
 * from the Subscriber.
 */
public interface Receiver {

    /**
     * Handles receiving a message from the Subscriber.
     *
     * @param name the name of the object
     * @param obj the serializable object
     */
    public void receive(String name, Serializable obj);
}
