package t3.sqlnosql;

/**
 * One answer per SQL server type; {@link SqlFormat#visit} calls the method of its type.
 */
public interface SqlFormatVisitor {
    Object visitMySql();

    Object visitMariaDb();

    Object visitPostgreSql();

    Object visitOracle();

    Object visitSqlServer();

    Object visitSybase();

    Object visitDb2();
}
