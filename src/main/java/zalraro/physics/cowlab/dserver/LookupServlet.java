package zalraro.physics.cowlab.dserver;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class sends the client the object found under the JNDI name
 * specified in the init parameters, such as a topic connection factory
 * or a topic.
 */
public class LookupServlet extends HttpServlet {

    private String name;

    /**
     * Sets the JNDI name specified in the init parameters.
     *
     * @param config the servlet configuration
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        name = config.getInitParameter("jndi-name");
        if (name == null) {
            throw new ServletException("The jndi-name init-param must be specified");
        }
    }

    /**
     * Processes a POST request.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        process(request, response);
    }

    /**
     * Processes a GET request.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        process(request, response);
    }

    /**
     * Writes the object found under the JNDI name to the client.
     *
     * @param request the servlet request
     * @param response the servlet response
     *
     * @throws ServletException if the name cannot be looked up
     * @throws IOException
     */
    protected void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Object object;
        try {
            object = ServiceLocator.getInstance().lookup(name);
        }
        catch (NamingException e) {
            throw new ServletException("Problem with JNDI context", e);
        }

        response.setContentType("application/x-java-serialized-object");
        ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
        out.writeObject(object);
        out.close();
    }
}
