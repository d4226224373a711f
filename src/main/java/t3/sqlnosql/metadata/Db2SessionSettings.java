package t3.sqlnosql.metadata;

/**
 * Db2 sessions work in a schema.
 */
class Db2SessionSettings extends SessionSettings {
    Db2SessionSettings() {
        super(false);
    }
}
