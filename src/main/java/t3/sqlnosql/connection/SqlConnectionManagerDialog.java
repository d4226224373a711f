package t3.sqlnosql.connection;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

import t3.model.ConnectionType;
import t3.sqlnosql.SqlFormat;
import app.utils.Feature;
import app.utils.FeatureGate;
import t3.utils.settings.AppSettings;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ConnectionManagerDialog;
import app.utils.connman.ConnectionManagerPage;
import app.utils.connman.ConnectionRecord;
import app.utils.connman.SqlConnectionManager;
import t3.utils.gui.auth.AuthFlags;
import t3.utils.gui.dialogs.ErrorDialogs;

/**
 * Modal SQL connection manager. open() blocks until the dialog closes, because blocking is
 * switched on here.
 */
public class SqlConnectionManagerDialog extends ConnectionManagerDialog {
	private final SqlConnectionManager connectionInfos;

	public SqlConnectionManagerDialog(Shell parent, SqlConnectionManager connectionInfos) {
		super(parent);
		this.connectionInfos = connectionInfos;
		setBlockOnOpen(true);
		setShellStyle(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.RESIZE);
		setTitle("SQL Connection Manager");
		setWindowKey("SQLConnectionManagerWindow_", true);
		setMenuItems(connectionInfos.createMenuItems());
	}

	@Override
	protected ConnectionManagerPage createPage(Composite parent) {
		return new ConnectionManagerPage(this, parent, false, ConnectionType.SQL_CONNECTION);
	}

	@Override
	protected void configureMenu(Menu contextMenu) {
		super.configureMenu(contextMenu);
		// The base class configures the context menu first and then fills it.
		super.fillMenu(contextMenu);
	}

	/**
	 * Returns without connecting when canProceed() is false; an open connection becomes the result.
	 * Throws IllegalStateException when this edition lacks Oracle or Sybase support. Shows the
	 * driver dialog instead of connecting when the driver is missing.
	 */
	protected void connect(final SqlConnectionInfo ci) {
		if (!canProceed())
			return;

		// An open connection is taken as it is, so no second session or credential prompt
		// starts.
		if (isConnectionOpen(ci.getConnectionId())) {
			super.connectInfo(ci);
			return;
		}

		/*
		 * Oracle and Sybase connections are only available in editions that include them
		 */
		if (ci.format.isOracle()) {
			if (!FeatureGate.hasFeature(Feature.ORACLE_DB)) {
				throw new IllegalStateException("Connecting to Oracle Database is not available in this edition ("
						+ FeatureGate.getActiveLicense().getEdition().getFullAppDisplayString() + ")");
			}
		}
		if (ci.format.equals(SqlFormat.SYBASE)) {
			if (!FeatureGate.hasFeature(Feature.SYBASE_DB)) {
				throw new IllegalStateException("Connecting to Sybase Database is not available in this edition ("
						+ FeatureGate.getActiveLicense().getEdition().getFullAppDisplayString() + ")");
			}
		}

		/*
		 * Make sure the required driver is available
		 */
		if (!ci.format.checkDriverAvailable())
			DriverMissingDialog.open(getShell(), ci.format);
		else {
			// Editing and credentials go into a copy, so the stored record stays unchanged. A null
			// result ends the attempt without connecting.
			SqlConnectionInfo copy = copyAndAuthenticate(ci);
			if (copy == null)
				return;

			super.connectInfo(copy);
		}
	}

	@Override
	protected String getPreferenceKey() {
		// Key under which this dialog's preferences are stored.
		return "sql";
	}

	protected SqlConnectionManager getConnectionInfos() {
		return connectionInfos;
	}

	@Override
	protected void writeOptions(Map options, AppSettings s) {
		s.putOptions(options);
	}

	@Override
	protected Map readOptions(AppSettings s) {
		return s.getOptions();
	}

	/**
	 * Returns a copy of ci, or null when edit or the credential prompt returns true. The prompt
	 * appears only when ci's credentials are incomplete, and the answers are written into the
	 * copy.
	 */
	private SqlConnectionInfo copyAndAuthenticate(SqlConnectionInfo ci) {
		SqlConnectionInfo copy = new SqlConnectionInfo(ci);
		if (SqlConnectionInfo.edit(copy, getShell())) {
			return null;
		}

		if (!ci.getCredentials().isComplete()) {
			// Only the first server is named in the prompt. An empty server list shows an empty
			// name.
			String serverNames = ci.getServerNames().isEmpty() ? "" : ci.getServerNames().get(0);

			if (SqlConnectionInfo.promptCredentials(getShell(), "Authentication: Database",
					String.format("Please provide the authentication details to connect to your SQL database.%n" +
							"They will be used to connect to:%n%n" +
							"Server: %s%n%n", serverNames),
					ci, password -> copy.setPassword(password, false), copy::setUserName, AuthFlags.USER_AND_PASSWORD)) {
				return null;
			}
		}

		return copy;
	}

	@Override
	protected ConnectionManager getConnectionSource() {
		return getConnectionInfos();
	}

	@Override
	protected void connectInfo(final ConnectionRecord record) {
		// Records reaching this dialog must be SqlConnectionInfo; any other type throws
		// ClassCastException. An edition gate's refusal is shown, not thrown into the event loop.
		try {
			connect((SqlConnectionInfo) record);
		} catch (IllegalStateException e) {
			ErrorDialogs.showWarning(getShell(), "Connect", e.getMessage());
		}
	}
}
