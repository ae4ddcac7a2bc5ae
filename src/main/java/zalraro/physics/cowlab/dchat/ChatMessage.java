/*
 * Serializable holder for one chat line and its group id; both fields start as empty strings, not
 * null.
 */
package zalraro.physics.cowlab.dchat;

import java.io.Serializable;

public class ChatMessage implements Serializable {

  private String groupId = "";
  private String message = "";

  public String getGroupId() {
    return groupId;
  }

  public String getMessage() {
    return message;
  }

  public void setGroupId(String string) {
    groupId = string;
  }

  public void setMessage(String string) {
    message = string;
  }

}
