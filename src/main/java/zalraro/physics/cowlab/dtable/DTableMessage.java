package zalraro.physics.cowlab.dtable;

import java.io.Serializable;

/**
 * This class defines the message object used by the
 * dtable communication mechanism.
 */
public class DTableMessage implements Serializable {
  /**
   * Default message id for use with the subscriber gateway.
   */
  public static final String DEFAULT_MESSAGE_ID = "dtable.message";
  /**
   * Fields start non-null and the setters do not check for null. Passing null breaks
   * DTablePaneBuilder.process, which calls length() on the account id.
   */
  private String title = "";
  private String accountId = "";
  private ColumnSet columns = new ColumnSet();
  private String groupId = "";

  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  public String getAccountId() {
  	return accountId;
  }
  public ColumnSet getColumnSet() {
    return columns;
  }
  public String getGroupId() {
    return groupId;
  }
  public void setAccountId(String a) {
    accountId = a;
  }
  public void setColumnSet(ColumnSet c) {
    columns = c;
  }
  public void setGroupId(String gid) {
    groupId = gid;
  }
}
