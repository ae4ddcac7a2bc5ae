/*
 * Serializable holder that pairs a DocumentLog with the sender's account and group ids.
 */
package zalraro.physics.cowlab.dtext;

import java.io.Serializable;

public class DTextMessage implements Serializable {
  /**
   * The ids start as "" rather than null until a setter changes them.
   */
  private String accountId = "";
  private String groupId = "";
  private DocumentLog documentLog;

  public String getAccountId() {
    return accountId;
  }

  public DocumentLog getDocumentLog() {
    return documentLog;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setAccountId(String id) {
    accountId = id;
  }

  public void setDocumentLog(DocumentLog log) {
    documentLog = log;
  }

  public void setGroupId(String id) {
    groupId = id;
  }
}
