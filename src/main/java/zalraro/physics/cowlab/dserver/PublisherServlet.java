package zalraro.physics.cowlab.dserver;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class receives an object from a client and publishes it to
 * the topic.
 */
public class PublisherServlet extends HttpServlet {

    private Topic topic;
    private TopicConnection connection;

    /**
     * Processes POST requests.
     *
     * @param request the servlet request
     * @param response the servlet response
     * 
     * @throws ServletException
     * @throws IOException
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        process(request, response);
    }

    /**
     * Establishes a connection to the topic specified in the init parameters.
     *
     * @param config the servlet configuration parameters
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        String name = config.getInitParameter("topic-name");
        if (name == null) {
            throw new ServletException("The topic-name init-param must be specified");
        }

        try {
            TopicConnectionFactory topicFactory = ServiceLocator.getInstance().getTopicConnectionFactory("java:/ConnectionFactory");
            topic = ServiceLocator.getInstance().getTopic(name);
            connection = topicFactory.createTopicConnection();
        }
        catch (NamingException e) {
            throw new ServletException("Problem with JNDI context");
        }
        catch (JMSException e) {
            throw new ServletException("Problem with JMS TopicFactory");
        }

    }

    /**
     * Closes the connection to the topic.
     */
    public void destroy() {
        super.destroy();
        try {
            connection.close();
        }
        catch (JMSException e) {
            log("Problem with closing connection: " + e.getMessage());
        }
    }

    /**
     * Processes a request.
     *
     * @param request the servlet request
     * @param response the servlet response
     * 
     * @throws ServletException
     * @throws IOException
     */

    protected void process(HttpServletRequest request, HttpServletResponse response) 
	throws ServletException, IOException {
        String contentType = request.getContentType();
        if (contentType == null) {
            contentType = "";
        }

        // A serialized object sent from the client?
        if (contentType.equals("application/x-java-serialized-object")) {
            try {
                ObjectInputStream in = new ObjectInputStream(request.getInputStream()) {
                    // Only java classes and DView's own messages are read
                    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        Class type = super.resolveClass(desc);
                        Class element = type;
                        while (element.isArray()) element = element.getComponentType();
                        if (!element.isPrimitive() && !element.getName().startsWith("java.") && !element.getName().startsWith("zalraro.physics.cowlab.")) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class in message");
                        }
                        return type;
                    }
                };
                String name = (String)in.readObject();
                Serializable obj = (Serializable)in.readObject();
                in.close();
                // Publish the message to the topic
                publish(name, obj);
                log(" <<Sending>> " + name);            
            } catch (Exception e) {
                log(" <<PublisherServlet reading error>> " + e.getMessage());
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
            }
        }
    }

    /**
     * Publishes the serializable object with the specified name to a topic.
     *
     * @param name the object's name
     * @param value the serializable object
     * 
     * @throws ServletException
     */
    protected void publish(String name, Serializable value) throws ServletException {
        try {

            // Publish the message
            Publisher publisher = new Publisher();
            publisher.start(connection, topic);
            publisher.send(name, value);
            publisher.stop();

        }
        catch (ConnectionException e) {
            throw new ServletException("Problem with message publisher");
        }
    }
}
