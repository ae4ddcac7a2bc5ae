/*
 * Holds one process-wide account and group pair, reached through getInstance. PublishDialog reads
 * it to prefill its fields and writes it back after OK. valid becomes true only once both values
 * are non-null.
 */
package zalraro.physics.cowlab.dclient;

public class PublishOptions {

  private String accountId;

  private String groupId;

  private boolean valid = false;

  private static PublishOptions options = new PublishOptions();

  public static PublishOptions getInstance() {
    return options;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
    validate();
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
    validate();
  }

  public String getAccountId() {
    return accountId;
  }

  public String getGroupId() {
    return groupId;
  }

  private void validate() {
    if (groupId == null || accountId == null) {
      valid = false;
    } else {
      valid = true;
    }
  }

  public boolean isValid() {
    return valid;
  }
}
