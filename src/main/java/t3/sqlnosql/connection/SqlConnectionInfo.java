/*
 * Holds the saved settings of one SQL connection and turns them into a session: createConnection
 * hands the record to the connection builder of its SqlFormat, and openSession opens a session
 * from that connection. Copies go through copyFrom, which runs the inherited copy first and then
 * this type's fields, putting the options and tunnels into new containers. For Oracle formats the
 * database name may also live in DatabaseNameStore, keyed by connection id, and the get, store,
 * clear and restore methods for the database decide between that store and the local field. The
 * display name comes from a ConnectionTitleProvider visiting the format.
 */
package t3.sqlnosql.connection;

import com.google.common.base.Strings;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import t3.model.ConnectionInfo;
import t3.model.ConnectionType;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlFormatVisitor;
import t3.sqlnosql.metadata.ConnectionCreator;
import t3.sqlnosql.metadata.SqlSession;
import app.utils.connman.ConnectionException;
import app.utils.connman.ConnectionRecord;
import app.utils.connman.DatabaseNameStore;
import app.utils.connman.ManagedConnection;
import app.utils.connman.ProgressMonitor;
import t3.utils.connman.model.HostEntry;
import t3.utils.tunnel.SshSettings;

/**
 * This class is for every SQL Connection so you can reconnect to the database
 * using this class
 */
public final class SqlConnectionInfo extends ConnectionRecord {
	protected SqlFormat format = SqlFormat.MYSQL;
	protected String database = "";
	protected String user = "";
	/**
	 * Kept as OracleRole.toRoleString text, empty for NONE, and turned back into a constant by
	 * getRole.
	 */
	protected String role = "";
	/**
	 * Boxed, so a null can reach copyFrom, which turns it into true.
	 */
	protected Boolean savePassword = true;
	/**
	 * Raw map from option key to value; ConnectionPropertyLabelProvider casts the values it reads
	 * to String.
	 */
	Map options = new HashMap();
	protected String serviceName = "";
	protected boolean trustServerCertificate;
	protected List<SshSettings> tunnels = new ArrayList<>();
	/**
	 * Built in each constructor around this instance, so the title reads the fields as they are
	 * when it is computed.
	 */
	protected final SqlFormatVisitor formatNameVisitor;

	public SqlConnectionInfo() {
		formatNameVisitor = new ConnectionTitleProvider(this);
	}

	public SqlConnectionInfo(SqlConnectionInfo ci) {
		formatNameVisitor = new ConnectionTitleProvider(this);
		// Passes true, so the inherited copy also takes the database part.
		copyFrom(ci, true);
	}

	public static void registerConverters(XStream xstream) {
		xstream.registerConverter(new SqlConnectionInfoConverter());
		xstream.aliasType("SCI", SqlConnectionInfo.class);
	}

	/**
	 * Throws for any other record type. The option map and tunnel list are new containers, so
	 * adding or removing entries in one record leaves the other alone, though the entries
	 * themselves are shared.
	 */
	public SqlConnectionInfo copyFrom(ConnectionRecord r, boolean includeDatabase) {
		if (!(r instanceof SqlConnectionInfo))
			throw new IllegalArgumentException("Can only copy from a SqlConnectionInfo");

		super.copyFromDefault(r, includeDatabase);

		SqlConnectionInfo ci = (SqlConnectionInfo) r;
		format = ci.format;
		// Reads through getDatabase, so for an Oracle source that isn't inline a non-empty name in
		// DatabaseNameStore wins over the source's field.
		setDatabase(ci.getDatabase());
		user = ci.user;
		role = ci.role;
		options = new HashMap(ci.options);
		serviceName = ci.serviceName;
		trustServerCertificate = ci.trustServerCertificate;
		tunnels = new ArrayList<>(ci.tunnels);
		// null or true gives true; only an explicit false stays false.
		savePassword = ci.savePassword == null || ci.savePassword;
		return this;
	}

	public SqlConnectionInfo duplicate() {
		SqlConnectionInfo newci = new SqlConnectionInfo();
		// Passes false to the inherited copy, then takes the same connection id, so an Oracle
		// duplicate reads the same DatabaseNameStore entry.
		newci.copyFrom(this, false);
		newci.setConnectionId(getConnectionId());
		return newci;
	}

	public ConnectionCreator createConnection(ProgressMonitor cb) {
		// openSession passes a null monitor here.
		return format.createConnectionBuilder().forConnection(this).build(cb);
	}

	/**
	 * Add a new role.
	 */
	public void addRoleEntry(HostEntry role) {
		super.addRole(role);
	}

	/**
	 * Gets the first role on the list
	 */
	public HostEntry getFirstRole() {
		List roles = getRoles();
		if (roles.isEmpty()) {
			return null;
		} else {
			// getRoles returns a raw list, so the entry is cast.
			return (HostEntry) roles.get(0);
		}
	}

	/** The first server, or null when there is none. */
	public HostEntry getHost() {
		return getHosts().isEmpty() ? null : getHosts().get(0);
	}

	public void setHost(HostEntry host) {
		// Replaces every host with a one-element immutable list; List.of throws on a null host.
		setHosts(List.of(host));
	}

	/** The Oracle service the connection opens. */
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/** Whether SQL Server's certificate is trusted without checking it. */
	public boolean getTrustServerCertificate() {
		return trustServerCertificate;
	}

	public void setTrustServerCertificate(boolean trustServerCertificate) {
		this.trustServerCertificate = trustServerCertificate;
	}

	/** The SSH servers the connection goes through, the last one nearest the database; empty for none. */
	public List<SshSettings> getTunnels() {
		return tunnels;
	}

	public void setTunnels(List<SshSettings> tunnels) {
		// The caller's list isn't kept, but getTunnels returns this live list.
		this.tunnels = new ArrayList<>(tunnels);
	}

	/** The SSH server nearest the database, or null without a tunnel. */
	public SshSettings getSshSettings() {
		return tunnels.isEmpty() ? null : tunnels.get(tunnels.size() - 1);
	}

	public void setSshSettings(SshSettings settings) {
		// null empties the chain; otherwise the chain becomes this one hop, in a mutable list like
		// the other paths.
		tunnels = settings == null ? new ArrayList<>() : new ArrayList<>(List.of(settings));
	}

	public String getDatabase() {
		// Handle database name for Oracle: the database is associated with the config ID
		// and stored in a separate location. 
		if (format.isOracle() && !databaseInline) {
			// databaseInline is inherited; when it is set, Oracle uses the local field too.
			String storedDatabase = DatabaseNameStore.INSTANCE.getDatabase(getConnectionId());
			// A missing or empty stored name falls back to the field: with nothing stored and
			// database "orcl", the result is "orcl".
			return (storedDatabase == null || storedDatabase.isEmpty())? database : storedDatabase;
		}
		
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public SqlFormat getFormat() {
		return format;
	}

	public void setFormat(SqlFormat format) {
		this.format = format;
	}

	public OracleRole getRole() {
		return OracleRole.fromRoleString(role);
	}

	public void setRole(OracleRole role) {
		this.role = role.toRoleString();
	}

	public Map getOptions() {
		return options;
	}

	public void setOptions(Map options) {
		if (options != null)
			this.options = options;
	}

	public boolean getSavePassword() {
		return savePassword;
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	@Override
	public boolean isDatabaseRequired() {
		// For Oracle, any non-empty name from getDatabase makes a database required.
		return super.isDatabaseRequired()
				|| (format.isOracle() && !Strings.isNullOrEmpty(getDatabase()));
	}

	/**
	 * For Oracle connections this method also clears any user specified database.
	 */
	@Override
	public void clearDatabase() {
		super.clearDatabase();
		if (format.isOracle()) {
			// Only the local field is cleared here; the DatabaseNameStore entry isn't touched.
			setDatabase("");
		}
	}

	@Override
	protected void storeDatabase() {
		super.storeDatabase();
		if (format.isOracle()) {
			// Writes getDatabase's result, which prefers a non-empty stored name. With "A" stored
			// and field "B", "A" is written back; "B" is written only when nothing is stored or
			// the name is inline.
			DatabaseNameStore.INSTANCE.setDatabase(getConnectionId(), getDatabase());
		}
	}

	@Override
	protected void restoreDatabase(ConnectionRecord c) {
		super.restoreDatabase(c);
		if (c instanceof SqlConnectionInfo) {
			SqlConnectionInfo d = (SqlConnectionInfo) c;
			if (format.isOracle()) {
				// Takes d's field directly, not d.getDatabase(), so d's stored Oracle name isn't
				// consulted.
				setDatabase(d.database);
				return;
			}
		}
	}

	@Override
	public String getDisplayName() {
		// The visitor returns Object, so the result is cast.
		return (String) format.visit(formatNameVisitor);
	}
	
	public SqlSession openSession() throws ConnectionException {
		return createConnection(null).openSession();
	}
	
	@Override
	public String toString() {
		return "[" + getName() + "]";
	}

	/**
	 * Compares one SqlConnectionInfo with another and returns if they are configured the same but does not consider the
	 * name.
	 */
	@Override
	public boolean isSameConfig(Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof SqlConnectionInfo) {
			SqlConnectionInfo other = (SqlConnectionInfo) obj;

			if (!super.isSameConfig(obj))
				return false;

			// Fields are compared, not getters, so two Oracle records that differ only in their
			// stored names count as the same. role compares the stored strings, and savePassword
			// compares boxed values, null included.
			return format == other.format
					&& Objects.equals(database, other.database)
					&& Objects.equals(user, other.user)
					&& Objects.equals(role, other.role)
					&& Objects.equals(savePassword, other.savePassword)
					&& Objects.equals(options, other.options)
					&& Objects.equals(serviceName, other.serviceName)
					&& trustServerCertificate == other.trustServerCertificate
					&& Objects.equals(tunnels, other.tunnels);
		}
		return false;
	}

	@Override
	public ConnectionType getType() {
		return ConnectionType.SQL_CONNECTION;
	}

	@Override
	public String getFormatName() {
		// The enum constant name, e.g. MYSQL for the default format.
		return getFormat().name();
	}

	@Override
	public ManagedConnection createRuntimeConnection() throws ConnectionException {
		// Each call builds a new connection and opens a new session.
		return openSession();
	}

	@Override
	public ConnectionRecord copyFromDefault(ConnectionRecord r, boolean includeDatabase) {
		// Sends the inherited entry point to copyFrom, which calls the super version directly, so
		// the calls don't loop.
		return copyFrom(r, includeDatabase);
	}

	@Override
	public ConnectionInfo getCopy() {
		// Unlike copyFrom, this keeps the connection id.
		return duplicate();
	}
}
