package t3.sqlnosql.metadata;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.function.Function;

import app.utils.connman.ConnectionException;
import app.utils.connman.ProgressMonitor;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.sqlnosql.statement.StatementBuilder;
import t3.utils.connman.model.HostEntry;
import t3.utils.tunnel.SshTunnels;

/**
 * Opens JDBC sessions to one server type: each subclass builds its driver URL and properties from the
 * connection record.
 */
public abstract class AbstractDatabase implements ConnectionCreator {
    private final SqlFormat format;
    private SqlConnectionInfo connectionInfo;
    private ProgressMonitor monitor;

    protected AbstractDatabase(SqlFormat format) {
        this.format = format;
    }

    public SqlFormat getFormat() {
        return format;
    }

    public AbstractDatabase forConnection(SqlConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        return this;
    }

    /** The monitor hears of the connect; null for none. */
    public ConnectionCreator build(ProgressMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    protected SqlConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public StatementBuilder createStatementBuilder() {
        return new StatementBuilder(format);
    }

    protected abstract SqlSession openConnection() throws Exception;

    /** Opens the session; the driver's error becomes the exception's message. */
    @Override
    public SqlSession openSession() throws ConnectionException {
        if (monitor != null) {
            monitor.showMessage("Connecting to " + connectionInfo.getName());
        }
        try {
            return openConnection();
        } catch (Exception e) {
            throw new ConnectionException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }

    /** The record's server, reached through its SSH tunnel when it has one. */
    protected TunnelHandle getTunnel() throws Exception {
        HostEntry host = connectionInfo.getHost();
        return new TunnelEndpoint(this, SshTunnels.open(connectionInfo), host.getHostName(), host.getPort(),
                connectionInfo);
    }

    protected Connection connect(String url, Properties props) throws Exception {
        Connection connection = format.loadDriver().connect(url, props);
        if (connection == null) {
            throw new SQLException("The " + format.name() + " driver does not accept " + url);
        }
        return connection;
    }

    /** The record's login as driver properties; its custom options go in last and replace them. */
    protected Properties loginProperties(String user) {
        Properties props = new Properties();
        props.put("user", user);
        props.put("password", connectionInfo.getCredentials().getPassword());
        props.putAll(connectionInfo.getOptions());
        return props;
    }

    protected SqlSession session(Connection connection, SessionSettings settings) {
        return new SqlSession(connectionInfo, connection, this::createStatementBuilder, settings);
    }

    /** Connects to the URL built for the tunnel's end; the session closes the tunnel with itself. */
    protected SqlSession openSession(Function<TunnelHandle, String> url, Properties props,
            Function<Connection, SqlSession> session) throws Exception {
        TunnelHandle tunnel = getTunnel();
        try {
            return session.apply(connect(url.apply(tunnel), props)).withCloser(tunnel::close);
        } catch (Exception e) {
            tunnel.close();
            throw e;
        }
    }
}
