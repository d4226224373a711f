/*
 * Oracle connection roles stored as their names, with NONE stored as the empty string and shown as
 * default; parsing matches exactly and gives NONE for unknown or null input.
 */
package t3.sqlnosql.connection;

import java.util.Arrays;

public enum OracleRole {
	NONE, SYSDBA, SYSOPER, SYSBACKUP, SYSDG, SYSKM, SYSASM;

	public String getDisplayString() {
		if (this == NONE)
			return "default";
		else
			return this.name();
	}

	public String toRoleString() {
		if (this == NONE)
			return "";
		else
			return this.name();
	}

	public static OracleRole fromRoleString(String roleString) {
		return Arrays.stream(values())
				.filter(oracleRole -> oracleRole.toRoleString().equals(roleString))
				.findFirst()
				.orElse(OracleRole.NONE);
	}
}
