/*
 * Holds the instant and increment that TimestampView extracts from text; both start null until its
 * parser fills them.
 */
package t3.utils.docsview.bsontypes;

import java.time.Instant;

class ParsedTimestamp {

  public Instant instant;
  public Integer increment;
  final TimestampView owner;

  ParsedTimestamp(TimestampView owner) {
    this.owner = owner;
    instant = null;
    increment = null;
  }
}
