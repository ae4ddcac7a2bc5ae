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
  /**
   * Returns the rows of the column set, one value per column in column order. Short columns and
   * null cells give empty strings.
   */
  public String[][] getValues() {
    String[] names = columns.getAllNames();
    String[][] columnValues = new String[names.length][];
    int rows = 0;
    for (int col = 0; col < names.length; col++) {
      columnValues[col] = columns.getStringValues(names[col]);
      rows = Math.max(rows, columnValues[col].length);
    }
    String[][] result = new String[rows][names.length];
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < names.length; col++) {
        String value = row < columnValues[col].length ? columnValues[col][row] : null;
        result[row][col] = value == null ? "" : value;
      }
    return result;
  }
}
