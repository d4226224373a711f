/*
 * Opens DB2 JDBC sessions through a tunnel handle and supplies DB2 statement builders bound to the
 * DB2 SQL format. openConnection builds the driver properties and connects to the tunnel's host
 * and port. It ties closing the tunnel to closing the returned SqlSession.
 */
package t3.sqlnosql.metadata;

import java.sql.Connection;
import java.util.Properties;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.statement.Db2StatementBuilder;
import t3.sqlnosql.statement.StatementBuilder;

public class Db2Database extends AbstractDatabase {
    private Db2Database(SqlFormat sqlFormat) {
        super(sqlFormat);
    }

    public static Db2Database forDb2() {
        return new Db2Database(SqlFormat.DB2);
    }

    @Override
    public StatementBuilder createStatementBuilder() {
        return new Db2StatementBuilder(getFormat());
    }

    @Override
    protected SqlSession openConnection() throws Exception {

        final Properties props = new Properties();
        // Properties is a Hashtable, so a null user name or password makes put throw
        // NullPointerException.
        props.put("user", getConnectionInfo().getUserName());
        props.put("password", getConnectionInfo().getCredentials().getPassword());

        // Options are merged after user and password, so an option with either key replaces them.
        // The two fixed settings below are put last, so they win over any option of the same name.
        props.putAll(getConnectionInfo().getOptions());

        props.put("progressiveStreaming", "2");
        props.put("fullyMaterializeLobData", "true");

        final TunnelHandle tunnelHandle = getTunnel();
        final String dbPortion = getConnectionInfo().getDatabase();
        try {
            // jdbc:db2://<host>:<port>/<dbname>
            final String connectionUrl = "jdbc:db2://" + tunnelHandle.getHost() + ":" + tunnelHandle.getPort() + "/" + dbPortion;
            final Connection connection = connect(connectionUrl, props);
            return new SqlSession(getConnectionInfo(), connection, this::createStatementBuilder, new Db2SessionSettings())
                    .withCloser(tunnelHandle::close);
        }catch(Exception e) {
            // No session exists yet to own the tunnel when connecting fails, so it is closed here
            // before the exception propagates.
            tunnelHandle.close();
            throw e;
        }
    }

}
