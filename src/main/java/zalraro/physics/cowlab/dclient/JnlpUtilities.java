package zalraro.physics.cowlab.dclient;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.ClipboardService;
import javax.jnlp.FileContents;
import javax.jnlp.FileSaveService;
import javax.jnlp.PersistenceService;
import javax.jnlp.PrintService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * This class is responsible for exporting data to the system clipboard and saving it locally. 
 * Because those behaviors are handled differently when in an applet vs an application, 
 * this class provides a unified interface for both.
 * 
 * <p>
 * In an applet, only the JNLPService can be used to manipulate the system clipboard and 
 * write to the local disk. However, in Java Web Start, using the JNLPService is optional.
 * Clipboard functionality is handled by standard means if the JNLPService
 * in unavailable (i.e. when the user chooses not to allow it to be used).
 */
public class JnlpUtilities
{

    /**
     * Cached after the first successful lookup. If the lookup fails it stays null, so every later
     * call tries again.
     */
    private static URL codeBase = null;
  
    /**
     * This is the static entry point that is used to export data to the system clipboard.  
     * In an applet, only the JNLPService can be used to write to the system clipboard. But when
     * in Java Web Start, using the JNLPService is optional.  Clipboard functionality
     * is handled by standard means if the JNLPService in unavailable (i.e. when
     * the user chooses not to allow it to be used).
     * 
     * @param text The alphanumeric data that is to be exported to the clipboard.
     */
    public static void exportClipboard (String text)
    {
        // Try to export contents via JNLPService (applet and WebStart). 
        ClipboardService cbs = null;
    
        try
        {
            // Outside a JNLP launch the lookup throws. That is caught, cbs stays null, and the AWT
            // clipboard below is used instead.
            cbs = (ClipboardService) javax.jnlp.ServiceManager.lookup(
                    "javax.jnlp.ClipboardService");            
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        // The same selection object goes to whichever clipboard path is taken.
        StringSelection contents = new StringSelection(text);
        
        // If there is  a ClipboardService then write to clipboard via that; applet or WebStart. 
        if (cbs != null)
        {
            cbs.setContents(contents);
        }
        else // Try to write to clipboard by standard means.
        {            
            try
            {
                Clipboard systemCB = Toolkit.getDefaultToolkit().getSystemClipboard();
                // With a null owner, nothing is told when another application later replaces the
                // clipboard contents.
                systemCB.setContents(contents, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }    
    }
    
    
    /**
     * Implements a clipboard importer. This is basically the reverse of export. 
     * In an applet, only the JNLPService can be used to read from the system clipboard. But when
     * in Java Web Start, using the JNLPService is optional.  Clipboard functionality
     * is handled by standard means if the JNLPService in unavailable (i.e. when
     * the user chooses not to allow it to be used).
     */
    public static String importClipboard() 
    {
        Transferable contents = null;
        try
        {
            // If this lookup throws, contents stays null and the system clipboard is tried next.
            javax.jnlp.ClipboardService cbs = (javax.jnlp.ClipboardService) javax.jnlp.ServiceManager.lookup(
                    "javax.jnlp.ClipboardService");
            
            contents = cbs.getContents();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        // If we couldn't get the transferable then try it another way.
        if (contents == null)
        {            
            try
            {
                Clipboard systemCB = Toolkit.getDefaultToolkit().getSystemClipboard();
                // The requestor argument is ignored by the clipboard, so any object will do.
                contents = systemCB.getContents(new Object());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return "";
            }
        }    
        
        // The clipboard may be empty.
        if (contents == null)
        {
            // Callers get an empty string for an empty clipboard, non-text contents or any
            // failure, so they cannot tell these apart.
            return "";
        }
        
        // Try to grab the text from the transferable object.
        if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) 
        {
            try 
            {
                return (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
            catch (Exception e) 
            {
                e.printStackTrace();
                return "";
            } 
        }
        
        return "";
    }
    
    /**
     * Will bring up a Save File Dialog so the user can save data to their local hard disk. This
     * should only be callable only from WebStart.
     * @param contents The alphanumeric data that is to be exported to the local file system.
     */
    public static void exportFile (String contents)
    {
        FileSaveService fss = null;
        
        try
        {
            // Only UnavailableServiceException is caught here. On that path fss stays null and the
            // method returns without any dialog.
            fss = (FileSaveService) javax.jnlp.ServiceManager.lookup("javax.jnlp.FileSaveService");        
        }
        catch (javax.jnlp.UnavailableServiceException e)
        {
            e.printStackTrace();
        }
        
        if (fss == null)
        return;
        
        // The text is encoded with the platform default charset.
        ByteArrayInputStream in = new ByteArrayInputStream(contents.getBytes());
        
        try
        {        
            // A null path lets the dialog pick its starting directory. The text is offered as
            // "report.html" whatever it contains.
            fss.saveFileDialog(null, new String[] {"html"}, in, "report.html");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Gets the code base of the application or applet from the JNLPService. 
     */
   public static URL getCodeBase ()
    {
        // A failed lookup leaves codeBase null, and the next call looks it up again.
        if (codeBase == null)
        {
            try
            {
                BasicService service = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
                codeBase = service.getCodeBase();
            }
            catch (UnavailableServiceException e)
            {
                e.printStackTrace();
                codeBase = null;
            }
        }

        return codeBase;
    }
    
    /**
     * Returns null rather than throwing when the service is unavailable. Callers check for null.
     */
    private static PersistenceService getPersistenceService ()
    {
        PersistenceService ps;
        try
        {
            ps = (PersistenceService) ServiceManager.lookup("javax.jnlp.PersistenceService");
        }
        catch (UnavailableServiceException e)
        {
            ps = null;
        }
        
        return ps;
    }
    
    /**
     * Returns null rather than throwing when the service is unavailable. Callers check for null.
     */
    private static PrintService getPrintService () 
    {
        PrintService service;
        try
        {
            service = (PrintService) ServiceManager.lookup("javax.jnlp.PrintService");
        }
        catch (UnavailableServiceException e)
        {
            service = null;
        }
        
        return service;
    }
    
    /**
     * Prints the given printable to the native print dialog of the OS. Does nothing if the
     * PrintService is unavailable.
     * @param printable
     */
    public static void print (Printable printable)
    {
        PrintService ps = getPrintService();
        if (ps == null) return;
        
        ps.print (printable);
    }
    
    /**
     * Deletes the named file from the cache if it exists. Does nothing if the PersistenceService is unavailable. 
     * @param name
     */
    public static void destroyCache (String name)
    {
        PersistenceService ps = getPersistenceService ();
        if (ps == null) return;
        
        try
        {
            String [] names = ps.getNames (getCodeBase ());
                      
            for (int i = 0; i < names.length; i++)
            {
                if (names[i].equals (name))
                {
                    // The entry URL is resolved against the codebase the same way createCache,
                    // getCacheInputStream and getCacheOutputStream build it. All four must agree
                    // for the names to match.
                    ps.delete (new URL (getCodeBase (), name));
                    System.out.println ("deleted: " + name);
                }
                    
            }
        }
        catch (NullPointerException npe)
        {
            // do nothing (PersistenceService is unavailable).
        }
        catch (Throwable t)
        {
            t.printStackTrace ();
        }
    }
    
    /**
     * Allocates a size of persistent cache with the given name. This will destroy any cache
     * with the same name.
     * @param name The name of the cached item.
     * @param sizeInBytes The requested size in bytes. 
     * @return The size actually allocated, or 0 on failure.
     */
    public static int createCache (String name, int sizeInBytes)
    {
        // destroy the caache with this name.
        destroyCache (name);
        
        // destroyCache has already run at this point, so any old entry with this name is gone even
        // when the new allocation fails.
        PersistenceService ps = getPersistenceService ();
        if (ps == null) return 0;
        
        long given = 0;
        try
        {
            URL codebase = getCodeBase ();
            URL muffin = new URL (codebase, name);
            // The service returns the size it actually granted, which may differ from sizeInBytes.
            // That value is what gets returned.
            given = ps.create (muffin, sizeInBytes);
            System.out.println ("created: " + name);
        }
        catch (Exception e)
        {
            e.printStackTrace ();
            given = 0;
        }
        
        return (int) given;
    }
    
    /**
     * Retrieves the cached input stream with the given name. 
     * @param name The name of the cached item.
     * @return InputStream or null if the PersistenceService is unavailable.
     */
    public static InputStream getCacheInputStream (String name)
    {
        PersistenceService ps = getPersistenceService ();
        if (ps == null) return null;
        
        try
        {
            URL codebase = getCodeBase ();
            URL muffin = new URL (codebase, name);
            // A missing entry throws here, ends in the catch, and yields null.
            FileContents contents = ps.get (muffin);
            return contents.getInputStream ();
        }
        catch (Exception e)
        {            
            e.printStackTrace ();
            return null;
        }
    }

    /**
     * Retrieves the cache with the given name and returns its output stream. Will return null
     * if the PersistenceService is unavailable.
     * @param name The name of the cache we wish to retrieve the output stream for.
     * @return OutputStream or null if the PersistenceService is unavailable.
     */
    public static OutputStream getCacheOutputStream (String name)
    {
        PersistenceService ps = getPersistenceService ();
        if (ps == null) return null;
        
        try
        {
            URL codebase = getCodeBase ();
            URL muffin = new URL (codebase, name);
            FileContents contents = ps.get (muffin);
            // True overwrites the entry's existing contents instead of appending.
            return contents.getOutputStream (true);
        }
        catch (Exception e)
        {            
            e.printStackTrace ();
            return null;
        }
    }
    
    /**
     * Checks if the given item name already exists in the persistent local network cache.
     * @param name
     * @return true if an item with the given name exists.
     */
    public static boolean isCacheValid (String name)
    {
        PersistenceService ps = getPersistenceService ();
        if (ps == null) return false;
        
        try
        {
            // A match only means an entry with this exact name exists. Its contents are not
            // checked.
            String [] names = ps.getNames (getCodeBase ());
                      
            for (int i = 0; i < names.length; i++)
            {
                if (names[i].equals (name))
                    return true;
            }
        }
        catch (Throwable t)
        {
        }
        
        // Any failure in the lookup above, caught and ignored, also reports false.
        return false;    
    }
}
