package zalraro.physics.cowlab.dclient;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Referenceable;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * This class implements a simple one-shot lookup operation similar to the
 * so-called hohandshaker type publishing mechanism used in many web server
 * environments.
 * <br><br>
 * <blockquote>
 * <em>Objects are cached and not de-referenced nor collected.</em>
 * </blockquote>
 */
public class HttpServiceLocator {
  private Map cache = Collections.synchronizedMap( new HashMap() );

  private static final class SingletonHolder { 
    public static final HttpServiceLocator instance = new HttpServiceLocator(); 
  } 
  
  public static HttpServiceLocator getInstance() { 
    return SingletonHolder.instance; 
  }
  
  protected HttpServiceLocator() {
  }

  //TODO combine these two methods.
  public TopicConnectionFactory getTopicConnectionFactory( String url ) {
    return( TopicConnectionFactory )lookup( url );
  }
  public Topic getTopic( String url ) {
    return( Topic )lookup( url );
  }

  private Object lookup( String url ) {
    synchronized( url.intern() ) {
      HttpClient client;
      HttpMethod method;
      int i, status;

      if( cache.containsKey( url ) ) {
        return cache.get( url );
      }

      /*
       * Create the HTTP client and invoke the method.
       */
      client = new HttpClient();
      method = new PostMethod( url );
      for( i = 0, status = -1; i < 3; i++ ) {
        try {
          status = client.executeMethod( method );
        } catch( HttpException except ) {
          System.out.println( " <<http problem in HttpServiceLocator lookup>> " + except.getMessage() );
        } catch( IOException except ) {
          System.out.println( " <<io problem in HttpServiceLocator lookup>> " + except.getMessage() );
          status = -1;
          break;
        }
        if( status != -1 ) {
          break;
        }
      }

      /*
       * Deserialize the result from the response stream.
       */
      Object result = null;
      if( status != -1 ) {
        try {
          ObjectInputStream in = new ObjectInputStream( method.getResponseBodyAsStream() ) {
            // Only java classes and the naming objects (factories, topics) a lookup answers with
            protected Class resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException {
              Class type = super.resolveClass( desc );
              if( !type.getName().startsWith( "java." ) && !Referenceable.class.isAssignableFrom( type ) ) {
                throw new InvalidClassException( desc.getName(), "Unexpected class in lookup" );
              }
              return type;
            }
          };
          result = in.readObject();
          in.close();
        } catch( IOException except ) {
          except.printStackTrace();
        } catch( ClassNotFoundException e ) {
          e.printStackTrace();
        }
      }

      method.releaseConnection();
      if( result != null ) {
        cache.put( url, result );
      }

      return result;
    }
  }
}
