package zalraro.physics.cowlab.dtext;

import java.awt.Color;
import java.io.Serializable;

/** DocumentLog
 *  Log kept about a document
 *
 */
public class DocumentLog implements Serializable {

    /** the title of the document */
    private String title = "";

    /** the content of the document */
    private String content = "";

    /** the content type of the document */
    private String contentType = "text/plain";

    /** time the document log was created */
    private long timeStamp;

    /** override the color of the editor panes */
    private Color color = Color.BLACK;

    /**
     * All fields must stay Serializable; Color is. The defaults are empty title and content,
     * "text/plain" type and black color.
     */
    public DocumentLog() {

        // Milliseconds since the epoch at construction; setTimeStamp can replace it.
        timeStamp = System.currentTimeMillis();

    }

    /**
     * @return the content of this document
     */
    public String getContent() {

        // DTextPane.exportFile expects this to hold "<body>" and "</body>".
        return content;

    }

    /**
     * @return the type, usually HTML or plain ascii
     */
    public String getContentType() {

        return contentType;

    }

    /**
     * @return the title of this document
     */
    public String getTitle() {

        return title;

    }

    /**
     * @return the timestamp when this document log was created
     */
    public long getTimeStamp() {

        return timeStamp;

    }

    /**
     * Set the content of the document
     * @param string
     */
    public void setContent(String string) {

        // No null check here; DTextPane calls methods on the content when it is shown or exported.
        content = string;

    }

    /**
    * Sets the ContentType of the document
    *
    * @param string
    */
    public void setContentType(String string) {

        contentType = string;

    }

    /**
     * Sets the title of the document
     *
     * @param string
     */
    public void setTitle(String string) {

        title = string;

    }

    /**
     * @param value
     */
    public void setTimeStamp(long value) {

        timeStamp = value;

    }

    /**
     * @return the color of the editor panes
     */
    public Color getColor() {

        return color;

    }

    /**
     * @param color
     */
    public void setColor(Color color) {

        this.color = color;

    }

}
