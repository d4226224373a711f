/*
 * Holds the settings for comparing a source and a target collection: the two FieldPair configs,
 * how records are matched (by id or by chosen fields), which fields are compared or ignored, the
 * batch size and the numeric and null flags. toMap writes these as a VERSION 2 map, storing most
 * scalar settings as strings and the two flags matchOnId and treatNullAsMissing as booleans.
 * fromMap reads that map back strictly, while fromMapWithIds needs only three keys and fills the
 * rest with defaults. copy works by sending this object through toMap and then fromMap. equals and
 * hashCode use the same subset of fields, and registerConverters sets short XStream aliases for
 * the fields by name.
 */
package t3.comparison;

import com.google.common.collect.Sets;
import com.thoughtworks.xstream.XStream;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.pmw.tinylog.Logger;

import t3.utils.maps.MapFields;
import t3.utils.text.Escapes;

/**
 * Contains a reference to the configuration of two data sources and describes how to compare them.
 */
public class ComparisonConfigData {
  // registerConverters looks these fields up by name.

  // current version
  private static final int VERSION = 2;

  // default match fields
  public static final FieldList DEFAULT_MATCH_FIELDS = new FieldList();

  // default batch size
  public static final int DEFAULT_BATCH_SIZE = 1000;
  // default float comparison tolerance
  public static final double DEFAULT_TOLERANCE = 1e-6;

  // source collection config
  private final FieldPair sourceConfig;
  // target collection config
  private final FieldPair targetConfig;
  // match on id
  private boolean matchOnId;
  // match fields
  private final FieldList matchFields;
  // compare mode
  private CompareMode compareMode;
  // comparison fields
  private final FieldList comparisonFields;
  // ignored fields
  private final FieldList ignoredFields;
  // batch size
  private int batchSize;
  // numbers equal
  private boolean numbersEqual;
  // compare floats with tolerance
  private boolean compareFloatsWithTolerance;
  // float comparison tolerance
  private double floatComparisonTolerance;
  // treat null as missing
  private boolean treatNullAsMissing;

  static {
    // The "_id" spec is added once when the class loads. DEFAULT_MATCH_FIELDS is one mutable list
    // shared by every instance, so changes to it reach every config that matches on id.
    DEFAULT_MATCH_FIELDS.addField(new FieldSpec("_id", FieldOccurrence.N_A));
  }

  /**
   * Applies the defaults: batch size 1000, numbersEqual false and treatNullAsMissing true. The
   * float flag and tolerance keep the Java defaults false and 0.0, not DEFAULT_TOLERANCE.
   */
  public ComparisonConfigData(FieldPair source, FieldPair target, final boolean matchOnId,
                              final FieldList matchFields, CompareMode compareMode, FieldList comparisonFields,
                              FieldList ignoredFields) {
    // The FieldPair references are stored as given, and null is not replaced here.
    this.sourceConfig = source;
    this.targetConfig = target;
    this.matchOnId = matchOnId;
    // Null lists become empty lists, so the setters' clear() calls and the hashCode loops always
    // have a list to work on.
    this.matchFields = (matchFields == null) ? new FieldList() : matchFields;
    this.compareMode = compareMode;
    this.comparisonFields = (comparisonFields == null) ? new FieldList() : comparisonFields;
    this.ignoredFields = (ignoredFields == null) ? new FieldList() : ignoredFields;
    this.batchSize = DEFAULT_BATCH_SIZE;
    this.numbersEqual = false;

    treatNullAsMissing = true;
  }

  /**
   * Applies the seven-argument defaults first and then overwrites them with the given batch,
   * number and float settings. treatNullAsMissing stays true.
   */
  public ComparisonConfigData(FieldPair source, FieldPair target, final boolean matchOnId,
                              final FieldList matchFields, CompareMode compareMode, FieldList comparisonFields,
                              FieldList ignoredFields, int batchSize, boolean numbersEqual,
                              boolean compareFloatsWithTolerance, double floatComparisonTolerance) {
    this(source, target, matchOnId, matchFields, compareMode, comparisonFields, ignoredFields);
    this.batchSize = batchSize;
    this.numbersEqual = numbersEqual;
    this.compareFloatsWithTolerance = compareFloatsWithTolerance;
    this.floatComparisonTolerance = floatComparisonTolerance;
  }

  public ComparisonConfigData(FieldPair source, FieldPair target, final boolean matchOnId,
                              final FieldList matchFields, CompareMode compareMode, FieldList comparisonFields,
                              FieldList ignoredFields, int batchSize, boolean numbersEqual,
                              boolean compareFloatsWithTolerance, double floatComparisonTolerance,
                              boolean treatNullAsMissing) {
    // The delegated constructor sets treatNullAsMissing to true first, so the assignment below must
    // come after it.
    this(source, target, matchOnId, matchFields, compareMode, comparisonFields, ignoredFields, batchSize,
            numbersEqual, compareFloatsWithTolerance, floatComparisonTolerance);
    this.treatNullAsMissing = treatNullAsMissing;
  }

  /**
   * toMap sends every field through the map, including the float settings, so a config with
   * batchSize 500 comes back as "500" parsed to 500. Any failure that fromMap would raise also
   * happens here.
   */
  public ComparisonConfigData copy() {
    return ComparisonConfigData.fromMap(toMap());
  }

  /**
   * The lenient reader needs only VERSION and the two collection configs. Any other key that is
   * absent or null falls back to a default, and the FieldPairs are built with the caller's
   * collection ids.
   */
  public static ComparisonConfigData fromMapWithIds(Map config, UUID sourceCollectionId, UUID targetCollectionId)
          throws IllegalStateException {
    Set<String> missingFields = MapFields.missingKeys(Sets.newHashSet("VERSION",
            "sourceCollectionConfig", "targetCollectionConfig"), config);

    if (!missingFields.isEmpty()) {
      throw new IllegalStateException("Comparison config has missing fields: " + missingFields);
    }

    // VERSION must be stored as an Integer, or this cast throws ClassCastException.
    int version = (Integer) config.get("VERSION");

    FieldList matchFields = null;
    FieldList comparisonFields = null;
    FieldList ignoredFields = null;
    String batchSizeStr = null;
    String numbersEqualStr = null;
    String compareFloatsStr = null;
    String toleranceStr = null;
    boolean treatNull = true;

    // The optional fields are read only when VERSION is at least 1. For version 0 all seven stay
    // null and get the defaults below.
    if (version >= 1) {
      matchFields = FieldList.fromList((List) config.get("matchFields"));
      comparisonFields = FieldList.fromList((List) config.get("comparisonFields"));
      ignoredFields = FieldList.fromList((List) config.get("ignoredFields"));
      batchSizeStr = (String)config.get("batchSize");
      numbersEqualStr = (String)config.get("numbersEqual");
      compareFloatsStr = (String)config.get("compareFloatsWithTolerance");
      // Each of these values must be a String, or the cast throws. toMap writes them that way.
      toleranceStr = (String)config.get("floatComparisonTolerance");
    }

    // set defaults
    if (matchFields == null) {
      // A new FieldList is built from the shared defaults, so later setMatchFields calls on this
      // config do not clear the shared "_id" list.
      matchFields = new FieldList(DEFAULT_MATCH_FIELDS);
    }
    if (comparisonFields == null) {
      comparisonFields = new FieldList();
    }
    if (ignoredFields == null) {
      ignoredFields = new FieldList();
    }


    int batchSize;
    if (batchSizeStr == null) {
      batchSize = DEFAULT_BATCH_SIZE;
    } else {
      try {
        batchSize = Integer.parseInt(batchSizeStr);
      } catch (NumberFormatException e) {
        // An unparseable value such as "abc" falls back to 1000 and does not fail the load.
        batchSize = DEFAULT_BATCH_SIZE;
      }
    }

    boolean numbersEqual;
    if (numbersEqualStr == null) {
      numbersEqual = false;
    } else {
      // Only the exact string "true" enables the flag, so "TRUE" or "yes" give false.
      numbersEqual = numbersEqualStr.equals("true");
    }

    boolean compareFloats;
    if (compareFloatsStr == null) {
      compareFloats = false;
    } else {
      compareFloats = compareFloatsStr.equals("true");
    }

    double tolerance;
    if (toleranceStr == null) {
      // Here a missing tolerance becomes 1e-6, while the seven-argument constructor leaves it at
      // 0.0.
      tolerance = DEFAULT_TOLERANCE;
    } else {
      try {
        tolerance = Double.parseDouble(toleranceStr);
      } catch (NumberFormatException e) {
        tolerance = DEFAULT_TOLERANCE;
      }
    }

    // Unlike the string settings, this flag is stored as a Boolean, so it is cast directly. Absent
    // or null keeps true.
    if (config.get("treatNullAsMissing") != null) {
      treatNull = (boolean) config.get("treatNullAsMissing");
    }

    return new ComparisonConfigData(
            FieldPair.fromMapWithId((Map) config.get("sourceCollectionConfig"), sourceCollectionId),
            FieldPair.fromMapWithId((Map) config.get("targetCollectionConfig"), targetCollectionId),
            config.containsKey("matchOnId") ? (boolean) config.get("matchOnId") : true,
            matchFields,
            CompareMode.fromString((String) config.get("compareMode")),
            comparisonFields,
            ignoredFields,
            batchSize,
            numbersEqual,
            compareFloats,
            tolerance,
            treatNull
    );

  }

  /**
   * The strict reader used by copy requires all twelve listed keys and throws
   * IllegalStateException naming the missing ones. VERSION is required, but its value is not read
   * here.
   */
  public static ComparisonConfigData fromMap(Map config) throws IllegalStateException {
    Set<String> missingFields = MapFields.missingKeys(Sets.newHashSet("VERSION",
        "sourceCollectionConfig", "targetCollectionConfig", "matchOnId", "matchFields", "compareMode",
        "comparisonFields",
        "ignoredFields", "batchSize", "numbersEqual", "compareFloatsWithTolerance", "treatNullAsMissing"), config);

    if (!missingFields.isEmpty()) {
      throw new IllegalStateException("Comparison config has missing fields: " + missingFields);
    }

    FieldList matchFields = FieldList.fromList((List) config.get("matchFields"));
    FieldList comparisonFields = FieldList.fromList((List) config.get("comparisonFields"));
    FieldList ignoredFields = FieldList.fromList((List) config.get("ignoredFields"));

    String batchSizeStr = (String)config.get("batchSize");
    // equals is called on the stored object. A Boolean TRUE stored here does not equal the string
    // "true", so it would give false.
    boolean numbersEqual = config.get("numbersEqual").equals("true");
    boolean compareFloats = config.get("compareFloatsWithTolerance").equals("true");
    String toleranceStr = (String)config.get("floatComparisonTolerance");
    boolean treatNullAsMissing = (boolean)config.get("treatNullAsMissing");

    int batchSize;
    // A batchSize of "abc" falls back to DEFAULT_BATCH_SIZE. A tolerance that cannot be parsed
    // falls back to DEFAULT_TOLERANCE in the same way.
    try {
      batchSize = Integer.parseInt(batchSizeStr);
    } catch (NumberFormatException e) {
      batchSize = DEFAULT_BATCH_SIZE;
    }

    double tolerance;
    try {
      tolerance = Double.parseDouble(toleranceStr);
    } catch (NumberFormatException e) {
      tolerance = DEFAULT_TOLERANCE;
    }

    return new ComparisonConfigData(
            FieldPair.fromMap((Map) config.get("sourceCollectionConfig")),
            FieldPair.fromMap((Map) config.get("targetCollectionConfig")),
            (boolean) config.get("matchOnId"),
            matchFields,
            CompareMode.fromString((String) config.get("compareMode")),
            comparisonFields,
            ignoredFields,
            batchSize,
            numbersEqual,
            compareFloats,
            tolerance,
            treatNullAsMissing
    );
  }

  /**
   * LinkedHashMap keeps the keys in insertion order. The value types match the casts in fromMap
   * and fromMapWithIds: the lists come from toList, most scalars are strings, and matchOnId and
   * treatNullAsMissing are Booleans.
   */
  public Map toMap() {
    Map result = new LinkedHashMap();
    result.put("VERSION", VERSION);
    result.put("sourceCollectionConfig", sourceConfig.toMap());
    result.put("targetCollectionConfig", targetConfig.toMap());
    result.put("matchOnId", matchOnId);
    result.put("matchFields", matchFields.toList());
    result.put("compareMode", compareMode.toString());
    result.put("comparisonFields", comparisonFields.toList());
    result.put("ignoredFields", ignoredFields.toList());
    // Concatenating with "" writes the number in decimal, so 1000 becomes "1000", which
    // Integer.parseInt reads back unchanged.
    result.put("batchSize", "" + batchSize);
    result.put("numbersEqual", numbersEqual ? "true" : "false");
    result.put("compareFloatsWithTolerance", compareFloatsWithTolerance ? "true" : "false");
    // A double is written with Java's default formatting, such as "1.0E-6", which
    // Double.parseDouble reads back to the same value.
    result.put("floatComparisonTolerance", "" + floatComparisonTolerance);
    result.put("treatNullAsMissing", treatNullAsMissing);
    return result;
  }

  public FieldPair getSourceConfig() {
    return sourceConfig;
  }

  public FieldPair getTargetConfig() {
    return targetConfig;
  }

  public boolean isMatchOnId() {
    return matchOnId;
  }

  public void setMatchOnId(final boolean matchOnId) {
    this.matchOnId = matchOnId;
  }

  /**
   * When matchOnId is true, the stored matchFields are ignored but kept, so turning matchOnId off
   * brings them back. The returned list is the shared default instance.
   */
  public FieldList getEffectiveMatchFields() {
    if (matchOnId) {
      return DEFAULT_MATCH_FIELDS;
    } else {
      return matchFields;
    }
  }

  public FieldList getMatchFields() {
    return matchFields;
  }

  /**
   * Joins the escaped names of the effective match fields with ", ", so fields x and y give "x, y"
   * in escaped form. An empty list gives "".
   */
  public String matchFieldsToString() {
    StringBuilder resultText = new StringBuilder();
    boolean needsComma = false;
    for (FieldSpec fieldSpec : getEffectiveMatchFields()) {
      if (needsComma) {
        resultText.append(", ");
      }
      resultText.append(Escapes.FIELD_NAME_ESCAPER.escape(fieldSpec.fieldName));
      needsComma = true;
    }

    return resultText.toString();
  }

  /**
   * The final list is refilled in place rather than replaced, so anyone holding the result of
   * getMatchFields sees the new contents.
   */
  public void setMatchFields(final FieldList newMatchFields) {
    matchFields.clear();
    for (FieldSpec field : newMatchFields) {
      matchFields.addField(field);
    }
  }

  public CompareMode getCompareMode() {
    return compareMode;
  }

  public void setCompareMode(CompareMode compareMode) {
    this.compareMode = compareMode;
  }

  public FieldList getComparisonFields() {
    return comparisonFields;
  }

  /**
   * Each mode is handled differently. ALL_FIELDS gives a fixed label, SPECIFIC_FIELDS lists the
   * comparison fields, and any other mode, null included, lists the ignored fields after a prefix.
   * Ignored fields "a" with ANY_OCCURRENCE and "b" give "All fields, except: a (any), b" in
   * escaped form.
   */
  public String describeComparisonFields() {
    if (getCompareMode() == CompareMode.ALL_FIELDS) {
      return "All Fields";
    }

    StringBuilder description = new StringBuilder();

    FieldList targetFields;
    if (compareMode == CompareMode.SPECIFIC_FIELDS) {
      targetFields = comparisonFields;
    } else {
      targetFields = ignoredFields;
      description.append("All fields, except: ");
    }

    boolean needsComma = false;

    for (FieldSpec fieldSpec : targetFields) {
      if (needsComma) {
        description.append(", ");
      }
      description.append(Escapes.FIELD_NAME_ESCAPER.escape(fieldSpec.fieldName));
      if (fieldSpec.occurrence == FieldOccurrence.ANY_OCCURRENCE) {
        description.append(" (any)");
      }
      needsComma = true;
    }

    return description.toString();
  }

  /**
   * The final list is refilled in place, in the same way as setMatchFields.
   */
  public void setComparisonFields(final FieldList newComparisonFields) {
    comparisonFields.clear();
    for (FieldSpec fieldSpec : newComparisonFields) {
      comparisonFields.addField(fieldSpec);
    }
  }

  public FieldList getIgnoredFields() {
    return ignoredFields;
  }

  /**
   * The final list is refilled in place, in the same way as setMatchFields.
   */
  public void setIgnoredFields(final FieldList newIgnoredFields) {
    ignoredFields.clear();
    for (FieldSpec fieldSpec : newIgnoredFields) {
      ignoredFields.addField(fieldSpec);
    }
  }

  public int getBatchSize() {
    return batchSize;
  }

  public void setBatchSize(int batchSize) {
    this.batchSize = batchSize;
  }

  public boolean isNumbersEqual() {
    return numbersEqual;
  }

  public void setNumbersEqual(boolean numbersEqual) {
    this.numbersEqual = numbersEqual;
  }

  public boolean isCompareFloatsWithTolerance() {
    return compareFloatsWithTolerance;
  }

  public void setCompareFloatsWithTolerance(boolean compareFloatsWithTolerance) {
    this.compareFloatsWithTolerance = compareFloatsWithTolerance;
  }

  public double getFloatComparisonTolerance() {
    return floatComparisonTolerance;
  }

  public void setFloatComparisonTolerance(double floatComparisonTolerance) {
    this.floatComparisonTolerance = floatComparisonTolerance;
  }

  public void setTreatNullAsMissing(boolean treatNullAsMissing) {
    this.treatNullAsMissing = treatNullAsMissing;
  }
  
  public boolean isTreatNullAsMissing() {
    return treatNullAsMissing;
  }

  /**
   * Always returns true for this class.
   */
  public boolean isPersistable() {
    return true;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    // getClass is used rather than instanceof, so a subclass instance never equals a plain
    // ComparisonConfigData.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final ComparisonConfigData that = (ComparisonConfigData) o;

    if (!Objects.equals(sourceConfig, that.sourceConfig)) {
      return false;
    }

    if (!Objects.equals(targetConfig, that.targetConfig)) {
      return false;
    }

    if (compareMode != that.compareMode) {
      return false;
    }

    // The lists are compared element by element in order with FieldSpec.equals, so [a, b] and [b,
    // a] are not equal.
    if (matchFields != null) {
      if (that.matchFields == null) {
        return false;
      }

      if (matchFields.size() != that.matchFields.size()) {
        return false;
      }

      for (int i = 0; i < matchFields.size(); i++) {
        if (!matchFields.fieldAt(i).equals(that.matchFields.fieldAt(i))) {
          return false;
        }
      }
    } else {
      return that.matchFields == null;
    }


    if (comparisonFields != null) {
      if (that.comparisonFields == null) {
        return false;
      }

      if (comparisonFields.size() != that.comparisonFields.size()) {
        return false;
      }

      for (int i = 0; i < comparisonFields.size(); i++) {
        if (!comparisonFields.fieldAt(i).equals(that.comparisonFields.fieldAt(i))) {
          return false;
        }
      }
    } else {
      return that.comparisonFields == null;
    }

    if (ignoredFields != null) {
      if (that.ignoredFields == null) {
        return false;
      }

      if (ignoredFields.size() != that.ignoredFields.size()) {
        return false;
      }

      for (int i = 0; i < ignoredFields.size(); i++) {
        if (!ignoredFields.fieldAt(i).equals(that.ignoredFields.fieldAt(i))) {
          return false;
        }
      }
    } else {
      return that.ignoredFields == null;
    }
    // Tolerance settings, matchOnId and treatNullAsMissing are not compared

    if (batchSize != that.batchSize) {
      return false;
    }

    if (numbersEqual != that.numbersEqual) {
      return false;
    }
    
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes in the same fields that equals checks, in the same order, so equal configs give equal
    // hashes. The list loops depend on order, as equals does.
    int result = sourceConfig != null ? sourceConfig.hashCode() : 0;
    result = 31 * result + (targetConfig != null ? targetConfig.hashCode() : 0);
    // compareMode is hashed without a null check, unlike the two FieldPairs above.
    result = 31 * result + compareMode.hashCode();
    for (FieldSpec fieldSpec : matchFields) {
      result = 31 * result + (fieldSpec != null ? fieldSpec.hashCode() : 0);
    }
    for (FieldSpec fieldSpec : comparisonFields) {
      result = 31 * result + (fieldSpec != null ? fieldSpec.hashCode() : 0);
    }
    for (FieldSpec fieldSpec : ignoredFields) {
      result = 31 * result + (fieldSpec != null ? fieldSpec.hashCode() : 0);
    }
    result = 31 * result + batchSize;
    result = 31 * result + (numbersEqual ? 1 : 0);

    return result;
  }

  @Override
  public String toString() {
    // Only the two collection configs are shown, so two configs that differ only in their fields
    // print the same.
    return "ComparisonConfigData{" +
            "sourceCollectionConfig=" + sourceConfig +
            ", targetCollectionConfig=" + targetConfig +
            '}';
  }


  /**
   * Each call maps one declared field, static fields included, to a short element name in XStream
   * output. getDeclaredField makes a renamed field fail at runtime, not give a silently wrong
   * alias.
   */
  public static void registerConverters(XStream xStream) {
    try {
      xStream.aliasField("dM", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("VERSION").getName());
      xStream.aliasField("dN", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("DEFAULT_MATCH_FIELDS").getName());
      xStream.aliasField("dO", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("DEFAULT_BATCH_SIZE").getName());
      xStream.aliasField("dP", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("DEFAULT_TOLERANCE").getName());
      xStream.aliasField("dQ", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("sourceConfig").getName());
      xStream.aliasField("dR", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("targetConfig").getName());
      xStream.aliasField("dS", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("matchOnId").getName());
      xStream.aliasField("dT", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("matchFields").getName());
      xStream.aliasField("dU", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("compareMode").getName());
      xStream.aliasField("dV", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("comparisonFields").getName());
      xStream.aliasField("dW", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("ignoredFields").getName());
      xStream.aliasField("dX", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("batchSize").getName());
      xStream.aliasField("dY", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("numbersEqual").getName());
      xStream.aliasField("dZ", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("compareFloatsWithTolerance").getName());
      xStream.aliasField("ea", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("floatComparisonTolerance").getName());
      xStream.aliasField("eb", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("treatNullAsMissing").getName());
    } catch (NoSuchFieldException e) {
      // The exception is only logged. Aliases registered before the missing field stay in effect,
      // and those after it are never registered.
      Logger.error(e, "Field not found");
    }
  }
}
