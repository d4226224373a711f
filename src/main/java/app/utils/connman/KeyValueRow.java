package app.utils.connman;

/**
 * One extra option of a view being created: its name and its value as JSON text.
 */
class KeyValueRow {
  String key;
  String value;

  KeyValueRow(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
