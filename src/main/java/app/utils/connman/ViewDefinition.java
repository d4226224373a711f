/*
 * Holds a view definition and converts it to and from a BSON Document using the keys create,
 * viewOn and pipeline. Any other keys are kept in extraFields, so they survive a round trip.
 * Instances are ordered by name.
 */
package app.utils.connman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

public class ViewDefinition implements Comparable {
  public String name = "";
  public String viewSource = null;
  public List pipeline = new ArrayList();
  public Map extraFields = new HashMap();

  public int compareByName(ViewDefinition other) {
    // Uses String.compareTo, so ordering is case-sensitive: "B" sorts before "a".
    return this.name.compareTo(other.name);
  }

  public Document toDocument() {
    Document result = new Document()
        .append("create", this.name)
        .append("viewOn", this.viewSource)
        .append("pipeline", this.pipeline);
    // putAll comes last, so an extra field named create, viewOn or pipeline would overwrite the
    // value above; fromDocument never stores those keys there.
    result.putAll(this.extraFields);
    return result;
  }

  public static ViewDefinition fromDocument(Document doc) {
    ViewDefinition result = new ViewDefinition();
    for (Map.Entry e : doc.entrySet()) {
      // Each value is cast to the type its key expects; a non-string create or viewOn value, or a
      // non-list pipeline, throws ClassCastException.
      switch ((String) e.getKey()) {
      case "create":
        result.name = (String) e.getValue();
        break;
      case "viewOn":
        result.viewSource = (String) e.getValue();
        break;
      case "pipeline":
        result.pipeline = (List) e.getValue();
        break;
      default:
        result.extraFields.put((String) e.getKey(), e.getValue());
        break;
      }
    }
    return result;
  }

  @Override
  public int compareTo(Object other) {
    // Comparing against anything other than a ViewDefinition fails the cast.
    return compareByName((ViewDefinition) other);
  }
}
