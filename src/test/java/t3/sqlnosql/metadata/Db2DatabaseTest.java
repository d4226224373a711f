/*
 * Checks how a DB2 record becomes a JDBC URL and a property set. The DB2Driver on the test
 * classpath refuses to connect and exposes the properties it last received. They show the user
 * from the record, a password option winning over the record's password, progressiveStreaming set
 * to 2 despite the option's 1, and fullyMaterializeLobData set to true. It also checks that SQL
 * Server reports its driver as unavailable.
 */
package t3.sqlnosql.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.db2.jcc.DB2Driver;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import app.utils.connman.ConnectionException;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlTestHosts;
import t3.sqlnosql.connection.SqlConnectionInfo;

class Db2DatabaseTest {

    @Test
    void buildsUrlAndPropertiesFromTheRecord() {
        SqlConnectionInfo info = SqlTestHosts.record(SqlFormat.DB2, "db2");
        info.setDatabase("SAMPLE");
        info.setOptions(new HashMap<>(Map.of("progressiveStreaming", "1", "password", "from option")));

        ConnectionException failure = assertThrows(ConnectionException.class, info::openSession);

        // The URL is built from localhost, DB2's default port 50000 and the SAMPLE database set
        // above.
        assertEquals("stand-in refuses jdbc:db2://localhost:50000/SAMPLE", failure.getMessage());
        assertEquals(SqlTestHosts.USER, DB2Driver.lastProperties.get("user"));
        assertEquals("from option", DB2Driver.lastProperties.get("password"));
        assertEquals("2", DB2Driver.lastProperties.get("progressiveStreaming"));
        assertEquals("true", DB2Driver.lastProperties.get("fullyMaterializeLobData"));
        assertFalse(SqlFormat.SQLSERVER.checkDriverAvailable());
    }
}
