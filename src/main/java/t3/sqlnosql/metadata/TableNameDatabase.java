/*
 * Specializes SqlSession so that getTableNames lists the names of the tables from getTables, in
 * that order, and keeps the TableListDatabase passed in as its owner.
 */
package t3.sqlnosql.metadata;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.sqlnosql.statement.StatementBuilder;

/**
 * A session whose table listing is reduced to names.
 */
class TableNameDatabase extends SqlSession {

    final TableListDatabase owner;

    TableNameDatabase(TableListDatabase owner, SqlConnectionInfo connectionInfo, Connection connection, Supplier<StatementBuilder> statementBuilderForConnection, SessionSettings sessionSettings) {
        super(connectionInfo, connection, statementBuilderForConnection, sessionSettings);
        this.owner = owner;
    }

    @Override
    public List getTableNames() {
        // Names are not de-duplicated, so tables that share a name appear once for each table.
        return getTables().stream().map(t -> t.getName()).collect(Collectors.toList());
    }
}
