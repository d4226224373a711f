package t3.sqlnosql.metadata;

/**
 * Db2 sessions work in a schema.
 */
class CollectionConfig extends SessionSettings {
    CollectionConfig() {
        super(false);
    }
}
