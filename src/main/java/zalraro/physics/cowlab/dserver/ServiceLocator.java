package zalraro.physics.cowlab.dserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class looks up and caches JNDI resources such as topics and
 * topic connection factories.
 */
public class ServiceLocator {

    private Map cache;
    private Properties env;


    private static final class SingletonHolder {
        public static final ServiceLocator instance =
                new ServiceLocator();
    }

    public static ServiceLocator getInstance() {
        return SingletonHolder.instance;
    }

    protected ServiceLocator() {
        cache = Collections.synchronizedMap(new HashMap());
        env = new Properties();
        env.setProperty("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
        env.setProperty("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
    }

    /**
     * Creates a locator that looks names up at the naming service on the given host.
     *
     * @param host the naming provider URL
     */
    protected ServiceLocator(String host) {
        this();
        env.setProperty("java.naming.provider.url", host);
    }

    /**
     * Returns a TopicConnectionFactory looked up by name.
     *
     * @param name the JNDI name of the factory
     * 
     * @return the TopicConnectionFactory
     * 
     * @throws NamingException 
     */
    public TopicConnectionFactory getTopicConnectionFactory(String name) throws NamingException {
        return (TopicConnectionFactory) lookup(name);
    }

    /**
     * Returns a Topic looked up by name.
     *
     * @param name the JNDI name of the topic
     * 
     * @return the Topic
     * 
     * @throws NamingException 
     */
    public Topic getTopic(String name) throws NamingException {
        return (Topic) lookup(name);
    }

    /**
     * Returns a resource looked up by name.  Resources found are cached.
     *
     * @param name the name of the resource
     * 
     * @return the resource
     * 
     * @throws NamingException 
     */
    public Object lookup(String name)
            throws NamingException {
        synchronized (name.intern()) {
            // is it in cache?
            if (cache.containsKey(name)) {
                return cache.get(name);
            }

            // perform the JNDI lookup and cache new entry
            InitialContext initialContext = new InitialContext(env);
            Object object = initialContext.lookup(name);

            if (object != null) {
                cache.put(name, object);
            }

            return object;
        }
    }
}
