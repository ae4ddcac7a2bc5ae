/*
 * Serializable message base that carries an account id and a group id, both starting as empty
 * strings rather than null until set.
 */
package zalraro.physics.cowlab.dclient;

import java.io.Serializable;

public class StandardMessage implements Serializable {
	private String accountId = "";
	private String groupId = "";

	public StandardMessage() {}

	public String getAccountId() {
		return accountId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
