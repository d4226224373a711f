package com.ibm.db2.jcc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/** Test stand-in for the Db2 driver (no Db2 server here): refuses every connect, keeping what it was given. */
public class DB2Driver extends org.postgresql.Driver {
    public static Properties lastProperties;

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        lastProperties = info;
        throw new SQLException("stand-in refuses " + url);
    }
}
