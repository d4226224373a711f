/*
 * Lists the supported SQL server types, each with a display name, default port, JDBC driver class,
 * an optional licence feature and a builder for its metadata object. Drivers are loaded by class
 * name through a shared URLClassLoader built from the driver files in the settings, whose parent
 * is this class's loader. That loader is rebuilt only when the file list changes. isLicensed and
 * getDisplayNameWithLicenseRestriction decide how a type is offered, and visit dispatches to one
 * visitor method per constant.
 */
package t3.sqlnosql;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.utils.Feature;
import app.utils.FeatureGate;
import t3.sqlnosql.metadata.AbstractDatabase;
import t3.sqlnosql.metadata.Db2Database;
import t3.sqlnosql.metadata.OracleDatabase;
import t3.sqlnosql.metadata.SqlServerDatabase;
import t3.sqlnosql.metadata.SybaseDatabase;
import t3.sqlnosql.metadata.TableListDatabase;
import t3.utils.settings.AppSettings;

/**
 * The SQL server types a connection can lead to, with their JDBC driver and default port.
 */
public enum SqlFormat {
    /**
     * MySQL and MariaDB share a port and the table-list builder, which tells them apart by scheme
     * name.
     */
    MYSQL("MySQL", 3306, "com.mysql.cj.jdbc.Driver", null, format -> TableListDatabase.forScheme(format, "mysql")),
    MARIADB("MariaDB", 3306, "org.mariadb.jdbc.Driver", null, format -> TableListDatabase.forScheme(format, "mariadb")),
    POSTGRESQL("PostgreSQL", 5432, "org.postgresql.Driver", null,
            format -> TableListDatabase.forScheme(format, "postgresql")),
    ORACLE("Oracle", 1521, "oracle.jdbc.OracleDriver", Feature.ORACLE_DB, format -> OracleDatabase.forOracle()),
    SQLSERVER("Microsoft SQL Server", 1433, "com.microsoft.sqlserver.jdbc.SQLServerDriver", null,
            format -> SqlServerDatabase.forSqlServer()),
    SYBASE("Sybase ASE", 5000, "com.sybase.jdbc4.jdbc.SybDriver", Feature.SYBASE_DB, format -> SybaseDatabase.forSybase()),
    DB2("IBM Db2", 50000, "com.ibm.db2.jcc.DB2Driver", null, format -> Db2Database.forDb2());

    /**
     * The settings list the current driverLoader was built from; driverLoader, which is
     * synchronized, reads and writes both fields.
     */
    private static List<String> loaderFiles;
    private static ClassLoader driverLoader;

    private final String displayName;
    private final int defaultPort;
    private final String driverClass;
    /* the licence feature connecting needs, or null */
    private final Feature feature;
    /**
     * Receives the constant itself, so a shared builder such as TableListDatabase.forScheme knows
     * which type it serves.
     */
    private final Function<SqlFormat, AbstractDatabase> builder;

    SqlFormat(String displayName, int defaultPort, String driverClass, Feature feature,
            Function<SqlFormat, AbstractDatabase> builder) {
        this.displayName = displayName;
        this.defaultPort = defaultPort;
        this.driverClass = driverClass;
        this.feature = feature;
        this.builder = builder;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDriverClass() {
        return driverClass;
    }

    /** Whether the licence in force allows connecting to this type. */
    public boolean isLicensed() {
        return feature == null || FeatureGate.hasFeature(feature);
    }

    /** The name, followed by the edition it needs when the licence in force lacks that edition. */
    public String getDisplayNameWithLicenseRestriction() {
        // feature is non-null in the second branch, because isLicensed is true whenever feature is
        // null. For example, an unlicensed SYBASE shows as "Sybase ASE (" plus the edition text
        // and ")".
        return isLicensed() ? displayName : displayName + " (" + feature.getEdition().getFullAppDisplayString() + ")";
    }

    public boolean isMySQL() {
        return this == MYSQL || this == MARIADB;
    }

    public boolean isPostgres() {
        return this == POSTGRESQL;
    }

    public boolean isOracle() {
        return this == ORACLE;
    }

    public boolean isMSSQL() {
        return this == SQLSERVER;
    }

    public boolean isSybase() {
        return this == SYBASE;
    }

    public boolean isDB2() {
        return this == DB2;
    }

    public AbstractDatabase createConnectionBuilder() {
        return builder.apply(this);
    }

    public Object visit(SqlFormatVisitor visitor) {
        // The switch has no default, so a new constant will not compile until it gets a case here.
        return switch (this) {
            case MYSQL -> visitor.visitMySql();
            case MARIADB -> visitor.visitMariaDb();
            case POSTGRESQL -> visitor.visitPostgreSql();
            case ORACLE -> visitor.visitOracle();
            case SQLSERVER -> visitor.visitSqlServer();
            case SYBASE -> visitor.visitSybase();
            case DB2 -> visitor.visitDb2();
        };
    }

    /** Whether the driver is on the program's class path or in one of the driver files of the settings. */
    public boolean checkDriverAvailable() {
        try {
            loadDriver();
            return true;
        } catch (ReflectiveOperationException | MalformedURLException e) {
            return false;
        }
    }

    public Driver loadDriver() throws ReflectiveOperationException, MalformedURLException {
        // Passing true runs the driver class's static initialiser, and the no-argument constructor
        // makes the instance.
        return (Driver) Class.forName(driverClass, true, driverLoader()).getDeclaredConstructor().newInstance();
    }

    private static synchronized ClassLoader driverLoader() throws MalformedURLException {
        List<String> files = AppSettings.getInstance().getJdbcDriverFiles();
        // List equality compares elements in order, so the same files in a different order also
        // rebuild the loader. On the first call loaderFiles is null, so the loader is always built
        // then.
        if (!files.equals(loaderFiles)) {
            List<URL> urls = new ArrayList<>();
            for (String file : files) {
                urls.add(new File(file).toURI().toURL());
            }
            // Because of parent-first delegation, a driver on the program's own class path is
            // found before one in the listed files.
            driverLoader = new URLClassLoader(urls.toArray(URL[]::new), SqlFormat.class.getClassLoader());
            loaderFiles = files;
        }
        return driverLoader;
    }
}
