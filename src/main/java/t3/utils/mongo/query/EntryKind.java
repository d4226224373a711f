package t3.utils.mongo.query;

/** The kind of a named entry of the completion scope. */
enum EntryKind {
}
