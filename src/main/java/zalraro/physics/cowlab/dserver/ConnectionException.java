package zalraro.physics.cowlab.dserver;

/**
 * A problem with a JMS connection, subscriber or publisher.
 */
public class ConnectionException extends Exception {
    public ConnectionException(Throwable cause) {
        super(cause);
    }
}
