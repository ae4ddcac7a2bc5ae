package zalraro.physics.cowlab.dserver;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class sends a list of resources to the client.
 */

public class ResourceListServlet extends HttpServlet {

    private String path;

    /**
     * Sets the resource path specified in the init parameters.
     *
     * @param config the servlet configuration
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        String path = config.getInitParameter("resource-path");
        if (path == null) {
            throw new ServletException("The resource-path init-param must be specified");
        }

        this.path = path;
    }

    /**
     * Processes a POST request.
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
     * Processes a GET request.
     *
     * @param request the servlet request
     * @param response the servlet response
     * 
     * @throws ServletException
     * @throws IOException
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        process(request, response);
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
    protected void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Get the set of available resources
        Set set = getServletContext().getResourcePaths(path);

        // Write the set of resources to the client
        response.setContentType("application/x-java-serialized-object");
        String[] names = set == null ? new String[0] : (String[])set.toArray(new String[0]);
        ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
        out.writeObject(names);
        out.close();
    }
}
