package com.ibm.db2.jcc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

/** Test stand-in for the Db2 driver (no Db2 server here): refuses every connect, telling what it was given. */
public class DB2Driver implements Driver {
    public static String lastUrl;
    public static Properties lastProperties;

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        lastUrl = url;
        lastProperties = info;
        throw new SQLException("stand-in refuses " + url);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url.startsWith("jdbc:db2:");
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 0;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getGlobal();
    }
}
