/*
 * Opens an Oracle session through the thin driver. It uses the record's database field as the
 * login user and the service name in the URL, and treats the schema as the session's current
 * database.
 */
package t3.sqlnosql.metadata;

import java.util.Locale;
import java.util.Properties;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.connection.OracleRole;

/**
 * Oracle: jdbc:oracle:thin:@//host:port/service, logged in as the schema user, in a role if one is set.
 */
public class OracleDatabase extends AbstractDatabase {
    private OracleDatabase(SqlFormat format) {
        super(format);
    }

    public static OracleDatabase forOracle() {
        return new OracleDatabase(SqlFormat.ORACLE);
    }

    @Override
    protected SqlSession openConnection() throws Exception {
        Properties props = loginProperties(getConnectionInfo().getDatabase());
        OracleRole role = getConnectionInfo().getRole();
        if (role != OracleRole.NONE) {
            // putIfAbsent lets a custom internal_logon option, already added by loginProperties,
            // win over the chosen role; the NONE role sends nothing.
            props.putIfAbsent("internal_logon", role.toRoleString().toLowerCase(Locale.ROOT));
        }
        return openSession(
                tunnel -> "jdbc:oracle:thin:@//" + tunnel.getHost() + ":" + tunnel.getPort() + "/"
                        + getConnectionInfo().getServiceName(),
                props,
                connection -> session(connection, new SessionSettings(false)));
    }
}
