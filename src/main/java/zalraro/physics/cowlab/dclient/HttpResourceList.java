/*
 * Fetches a list of strings from a URL with an HTTP POST and deserializes the response body as a
 * Java object. It returns null when the request or the decoding fails. lookup holds a lock on the
 * interned URL while it posts, retries and reads, so concurrent calls for one URL run one at a
 * time.
 */
package zalraro.physics.cowlab.dclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * This class implements a simple one-shot lookup operation similar to the
 * so-called hohandshaker type publishing mechanism used in many web server
 * environments.
 */
public class HttpResourceList {
  private String            urlPath;


  public HttpResourceList( String urlPath ) {
    this.urlPath = urlPath;
    }

  public String[] getResourceList() {
    return (String[]) lookup( urlPath );
    }

  private Object lookup( String url ) {
    synchronized( url.intern() ) {
      HttpClient client;
      HttpMethod method;
      int i, status;

      /*
       * Create the HTTP client and invoke the method.
       */
      client = new HttpClient();
      method = new PostMethod( url );
      // An HttpException keeps status at -1 and retries, up to three tries in all, while an
      // IOException ends the loop at once. Any returned status code, error codes included, counts
      // as a response.
      for (i = 0, status = -1; i < 3; i++) {
        try {
          status = client.executeMethod( method );
          } catch (HttpException except) {
            System.out.println( " <<http problem in HttpResourceList lookup>> " + except.getMessage() );
          } catch (IOException except) {
            System.out.println( " <<io problem in HttpResourceList lookup>> " + except.getMessage() );
            status = -1;
            break;
            }
        if (status != -1) {
          break;
          }
        }

      /*
       * Deserialize the result from the response stream.
       */
      Object result = null;
      if (status != -1) {
        try {
          ObjectInputStream in = openStringArrayStream( method.getResponseBodyAsStream() );
          result = in.readObject();
          in.close();
        } catch( IOException except ) {
          except.printStackTrace();
        } catch( ClassNotFoundException e ) {
          e.printStackTrace();
        }
      }

      // Runs after the body has been read, because the response stream belongs to the connection
      // being released.
      method.releaseConnection();
      return result;
    }
  }

  private static ObjectInputStream openStringArrayStream( InputStream stream ) throws IOException {
    return new ObjectInputStream( stream ) {
      protected Class resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException {
        String name = desc.getName();
        // The class name is checked before the class is loaded, so only String and String[] can
        // appear in the stream.
        if (!name.equals( String[].class.getName() ) && !name.equals( String.class.getName() )) {
          throw new InvalidClassException( name, "Unexpected class in resource list" );
          }
        return super.resolveClass( desc );
        }
      };
    }

  }
