package zalraro.physics.cowlab.dtext;

import java.io.Serializable;

public class DTextMessage implements Serializable {
  /**
   * Ids start as "", so their getters return null only if null is set. The whole message is
   * serialized, so a non-null DocumentLog must itself be Serializable.
   */
  private String accoundId = "";
  private String groupId = "";
  private DocumentLog documentLog;

  public String getAccoundId() {
    return accoundId;
  }

  public DocumentLog getDocumentLog() {
    return documentLog;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setAccoundId(String id) {
    accoundId = id;
  }

  public void setDocumentLog(DocumentLog log) {
    documentLog = log;
  }

  public void setGroupId(String id) {
    groupId = id;
  }
}
