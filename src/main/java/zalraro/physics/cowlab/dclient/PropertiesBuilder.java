/*
 * Collects name/value pairs into one Properties map, where later additions overwrite earlier ones,
 * and build returns a fresh copy so later adds don't change a map already returned.
 */
package zalraro.physics.cowlab.dclient;

import java.util.Properties;

public class PropertiesBuilder
{
    private Properties map = new Properties ();
    
    public void add (Properties properties)
    {
        map.putAll (properties);
    }
    
    public void add (String name, String value)
    {
        if (name == null || value == null) return;
        
        map.setProperty (name, value);
    }
    
    public Properties build ()
    {
        Properties result = new Properties ();
        result.putAll (map);
        
        return result;
    }
}
