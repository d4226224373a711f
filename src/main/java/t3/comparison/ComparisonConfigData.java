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
  // Field names are kept as they are because registerConverters looks them up by name.

  // current version
  private static final int jx = 2;

  // default match fields
  public static final FieldList jy = new FieldList();

  // default batch size
  public static final int jz = 1000;
  // default float comparison tolerance
  public static final double jA = 1e-6;

  // source collection config
  private final FieldPair jB;
  // target collection config
  private final FieldPair jC;
  // match on id
  private boolean jD;
  // match fields
  private final FieldList jE;
  // compare mode
  private CompareMode jF;
  // comparison fields
  private final FieldList jG;
  // ignored fields
  private final FieldList jH;
  // batch size
  private int jI;
  // numbers equal
  private boolean jJ;
  // compare floats with tolerance
  private boolean jK;
  // float comparison tolerance
  private double jL;
  // treat null as missing
  private boolean jM;

  static {
    // Every config with match-on-id set returns this same list from getEffectiveMatchFields, so it
    // must not be changed after this block.
    jy.addField(new FieldSpec("_id", FieldOccurrence.N_A));
  }

  /**
   * Applies the defaults: batch size 1000, numbersEqual false and treatNullAsMissing true. The
   * float flag and tolerance keep the Java defaults false and 0.0, not jA.
   */
  public ComparisonConfigData(FieldPair source, FieldPair target, final boolean matchOnId,
                              final FieldList matchFields, CompareMode compareMode, FieldList comparisonFields,
                              FieldList ignoredFields) {
    this.jB = source;
    this.jC = target;
    this.jD = matchOnId;
    // The three lists are kept by reference, so the caller's list and this config see each other's
    // changes. After construction they are never null, because a null argument becomes an empty
    // list.
    this.jE = (matchFields == null) ? new FieldList() : matchFields;
    this.jF = compareMode;
    this.jG = (comparisonFields == null) ? new FieldList() : comparisonFields;
    this.jH = (ignoredFields == null) ? new FieldList() : ignoredFields;
    this.jI = jz;
    this.jJ = false;

    jM = true;
  }

  public ComparisonConfigData(FieldPair source, FieldPair target, final boolean matchOnId,
                              final FieldList matchFields, CompareMode compareMode, FieldList comparisonFields,
                              FieldList ignoredFields, int batchSize, boolean numbersEqual,
                              boolean compareFloatsWithTolerance, double floatComparisonTolerance) {
    this(source, target, matchOnId, matchFields, compareMode, comparisonFields, ignoredFields);
    this.jI = batchSize;
    this.jJ = numbersEqual;
    this.jK = compareFloatsWithTolerance;
    this.jL = floatComparisonTolerance;
  }

  public ComparisonConfigData(FieldPair source, FieldPair target, final boolean matchOnId,
                              final FieldList matchFields, CompareMode compareMode, FieldList comparisonFields,
                              FieldList ignoredFields, int batchSize, boolean numbersEqual,
                              boolean compareFloatsWithTolerance, double floatComparisonTolerance,
                              boolean treatNullAsMissing) {
    // The delegated constructor sets jM to true first, so the assignment below must come after it.
    this(source, target, matchOnId, matchFields, compareMode, comparisonFields, ignoredFields, batchSize,
            numbersEqual, compareFloatsWithTolerance, floatComparisonTolerance);
    this.jM = treatNullAsMissing;
  }

  /**
   * The copy is only complete while toMap writes every key that fromMap requires. A new field must
   * be added to toMap, fromMap and fromMapWithIds.
   */
  public ComparisonConfigData copy() {
    return ComparisonConfigData.fromMap(toMap());
  }

  /**
   * Only VERSION and the source and target configs are required here. Every other key falls back
   * to a default. VERSION must be an Integer, and matchOnId and treatNullAsMissing must be
   * Booleans when present. An absent matchOnId means true.
   */
  public static ComparisonConfigData fromMapWithIds(Map config, UUID sourceCollectionId, UUID targetCollectionId)
          throws IllegalStateException {
    Set<String> missingFields = MapFields.missingKeys(Sets.newHashSet("VERSION",
            "sourceCollectionConfig", "targetCollectionConfig"), config);

    if (!missingFields.isEmpty()) {
      throw new IllegalStateException("Comparison config has missing fields: " + missingFields);
    }

    int version = (Integer) config.get("VERSION");

    FieldList matchFields = null;
    FieldList comparisonFields = null;
    FieldList ignoredFields = null;
    String batchSizeStr = null;
    String numbersEqualStr = null;
    String compareFloatsStr = null;
    String toleranceStr = null;
    boolean treatNull = true;

    if (version >= 1) {
      matchFields = FieldList.fromList((List) config.get("matchFields"));
      comparisonFields = FieldList.fromList((List) config.get("comparisonFields"));
      ignoredFields = FieldList.fromList((List) config.get("ignoredFields"));
      // These settings are stored as strings, as toMap writes them.
      batchSizeStr = (String)config.get("batchSize");
      numbersEqualStr = (String)config.get("numbersEqual");
      compareFloatsStr = (String)config.get("compareFloatsWithTolerance");
      toleranceStr = (String)config.get("floatComparisonTolerance");
    }

    // set defaults
    if (matchFields == null) {
      matchFields = new FieldList(jy);
    }
    if (comparisonFields == null) {
      comparisonFields = new FieldList();
    }
    if (ignoredFields == null) {
      ignoredFields = new FieldList();
    }


    int batchSize;
    if (batchSizeStr == null) {
      batchSize = jz;
    } else {
      try {
        // Text that does not parse, for example "abc", falls back to 1000. Zero or negative
        // numbers are kept as given.
        batchSize = Integer.parseInt(batchSizeStr);
      } catch (NumberFormatException e) {
        batchSize = jz;
      }
    }

    boolean numbersEqual;
    if (numbersEqualStr == null) {
      numbersEqual = false;
    } else {
      // Only the exact text "true" turns the flag on. "TRUE" or "yes" gives false.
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
      tolerance = jA;
    } else {
      try {
        // "1.0E-3" gives 0.001. Text that does not parse falls back to 1e-6.
        tolerance = Double.parseDouble(toleranceStr);
      } catch (NumberFormatException e) {
        tolerance = jA;
      }
    }

    // A key mapped to null counts the same as an absent key and keeps the default true.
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
   * This is the strict reader for maps written by toMap. Every listed key must be present, or
   * IllegalStateException names the missing ones.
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
    // The value is compared with the string "true". A Boolean true stored here would read as
    // false.
    boolean numbersEqual = config.get("numbersEqual").equals("true");
    boolean compareFloats = config.get("compareFloatsWithTolerance").equals("true");
    String toleranceStr = (String)config.get("floatComparisonTolerance");
    boolean treatNullAsMissing = (boolean)config.get("treatNullAsMissing");

    int batchSize;
    try {
      batchSize = Integer.parseInt(batchSizeStr);
    } catch (NumberFormatException e) {
      batchSize = jz;
    }

    double tolerance;
    try {
      tolerance = Double.parseDouble(toleranceStr);
    } catch (NumberFormatException e) {
      tolerance = jA;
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
   * Written as format version 2 in a fixed key order. Batch size, tolerance and the two float and
   * number flags are strings, while matchOnId and treatNullAsMissing stay booleans. For example,
   * batch size 500 becomes "500" and tolerance 1e-6 becomes "1.0E-6", which Double.parseDouble
   * reads back.
   */
  public Map toMap() {
    Map result = new LinkedHashMap();
    result.put("VERSION", jx);
    result.put("sourceCollectionConfig", jB.toMap());
    result.put("targetCollectionConfig", jC.toMap());
    result.put("matchOnId", jD);
    result.put("matchFields", jE.toList());
    result.put("compareMode", jF.toString());
    result.put("comparisonFields", jG.toList());
    result.put("ignoredFields", jH.toList());
    result.put("batchSize", "" + jI);
    result.put("numbersEqual", jJ ? "true" : "false");
    result.put("compareFloatsWithTolerance", jK ? "true" : "false");
    result.put("floatComparisonTolerance", "" + jL);
    result.put("treatNullAsMissing", jM);
    return result;
  }

  public FieldPair getSourceConfig() {
    return jB;
  }

  public FieldPair getTargetConfig() {
    return jC;
  }

  public boolean isMatchOnId() {
    return jD;
  }

  public void setMatchOnId(final boolean matchOnId) {
    this.jD = matchOnId;
  }

  /**
   * While matching on id, the stored match fields are ignored but kept, so turning match-on-id off
   * brings them back.
   */
  public FieldList getEffectiveMatchFields() {
    if (jD) {
      return jy;
    } else {
      return jE;
    }
  }

  public FieldList getMatchFields() {
    return jE;
  }

  /**
   * Joins the effective match fields with ", ", escaping each name. An empty list gives "".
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
   * The list is refilled in place, so anyone holding it sees the change. The argument must not be
   * this config's own list, because it is cleared before the loop reads it.
   */
  public void setMatchFields(final FieldList newMatchFields) {
    jE.clear();
    for (FieldSpec field : newMatchFields) {
      jE.addField(field);
    }
  }

  public CompareMode getCompareMode() {
    return jF;
  }

  public void setCompareMode(CompareMode compareMode) {
    this.jF = compareMode;
  }

  public FieldList getComparisonFields() {
    return jG;
  }

  /**
   * SPECIFIC_FIELDS lists the comparison fields, and any other mode except ALL_FIELDS lists the
   * ignored fields. For example, ignored fields a and b, with b at any occurrence, give "All
   * fields, except: a, b (any)".
   */
  public String describeComparisonFields() {
    if (getCompareMode() == CompareMode.ALL_FIELDS) {
      return "All Fields";
    }

    StringBuilder description = new StringBuilder();

    FieldList targetFields;
    if (jF == CompareMode.SPECIFIC_FIELDS) {
      targetFields = jG;
    } else {
      targetFields = jH;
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
   * Refilled in place. The argument must not be the list from getComparisonFields.
   */
  public void setComparisonFields(final FieldList newComparisonFields) {
    jG.clear();
    for (FieldSpec fieldSpec : newComparisonFields) {
      jG.addField(fieldSpec);
    }
  }

  public FieldList getIgnoredFields() {
    return jH;
  }

  /**
   * Refilled in place. The argument must not be the list from getIgnoredFields.
   */
  public void setIgnoredFields(final FieldList newIgnoredFields) {
    jH.clear();
    for (FieldSpec fieldSpec : newIgnoredFields) {
      jH.addField(fieldSpec);
    }
  }

  public int getBatchSize() {
    return jI;
  }

  public void setBatchSize(int batchSize) {
    this.jI = batchSize;
  }

  public boolean isNumbersEqual() {
    return jJ;
  }

  public void setNumbersEqual(boolean numbersEqual) {
    this.jJ = numbersEqual;
  }

  public boolean isCompareFloatsWithTolerance() {
    return jK;
  }

  public void setCompareFloatsWithTolerance(boolean compareFloatsWithTolerance) {
    this.jK = compareFloatsWithTolerance;
  }

  public double getFloatComparisonTolerance() {
    return jL;
  }

  public void setFloatComparisonTolerance(double floatComparisonTolerance) {
    this.jL = floatComparisonTolerance;
  }

  public void setTreatNullAsMissing(boolean treatNullAsMissing) {
    this.jM = treatNullAsMissing;
  }
  
  public boolean isTreatNullAsMissing() {
    return jM;
  }

  public boolean isPersistable() {
    return true;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    // Exact class match, so a subclass instance never equals a ComparisonConfigData.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final ComparisonConfigData that = (ComparisonConfigData) o;

    if (!Objects.equals(jB, that.jB)) {
      return false;
    }

    if (!Objects.equals(jC, that.jC)) {
      return false;
    }

    if (jF != that.jF) {
      return false;
    }

    if (jE != null) {
      if (that.jE == null) {
        return false;
      }

      if (jE.size() != that.jE.size()) {
        return false;
      }

      // Order matters, so the same fields in a different order are not equal.
      for (int i = 0; i < jE.size(); i++) {
        if (!jE.fieldAt(i).equals(that.jE.fieldAt(i))) {
          return false;
        }
      }
    } else {
      return that.jE == null;
    }


    if (jG != null) {
      if (that.jG == null) {
        return false;
      }

      if (jG.size() != that.jG.size()) {
        return false;
      }

      for (int i = 0; i < jG.size(); i++) {
        if (!jG.fieldAt(i).equals(that.jG.fieldAt(i))) {
          return false;
        }
      }
    } else {
      return that.jG == null;
    }

    if (jH != null) {
      if (that.jH == null) {
        return false;
      }

      if (jH.size() != that.jH.size()) {
        return false;
      }

      for (int i = 0; i < jH.size(); i++) {
        if (!jH.fieldAt(i).equals(that.jH.fieldAt(i))) {
          return false;
        }
      }
    } else {
      return that.jH == null;
    }
    // Tolerance settings, matchOnId and treatNullAsMissing are not compared

    if (jI != that.jI) {
      return false;
    }

    if (jJ != that.jJ) {
      return false;
    }
    
    return true;
  }

  /**
   * Mixes in the same fields as equals, in list order, so equal configs hash alike. The tolerance
   * settings, matchOnId and treatNullAsMissing do not change the hash.
   */
  @Override
  public int hashCode() {
    int result = jB != null ? jB.hashCode() : 0;
    result = 31 * result + (jC != null ? jC.hashCode() : 0);
    result = 31 * result + jF.hashCode();
    for (FieldSpec fieldSpec : jE) {
      result = 31 * result + (fieldSpec != null ? fieldSpec.hashCode() : 0);
    }
    for (FieldSpec fieldSpec : jG) {
      result = 31 * result + (fieldSpec != null ? fieldSpec.hashCode() : 0);
    }
    for (FieldSpec fieldSpec : jH) {
      result = 31 * result + (fieldSpec != null ? fieldSpec.hashCode() : 0);
    }
    result = 31 * result + jI;
    result = 31 * result + (jJ ? 1 : 0);

    return result;
  }

  @Override
  public String toString() {
    return "ComparisonConfigData{" +
            "sourceCollectionConfig=" + jB +
            ", targetCollectionConfig=" + jC +
            '}';
  }


  /**
   * Each alias becomes the element name XStream uses for that field. Fields are looked up by
   * reflection, so renaming one throws NoSuchFieldException, and every alias after it in this
   * block is left unregistered.
   */
  public static void registerConverters(XStream xStream) {
    try {
      xStream.aliasField("dM", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jx").getName());
      xStream.aliasField("dN", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jy").getName());
      xStream.aliasField("dO", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jz").getName());
      xStream.aliasField("dP", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jA").getName());
      xStream.aliasField("dQ", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jB").getName());
      xStream.aliasField("dR", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jC").getName());
      xStream.aliasField("dS", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jD").getName());
      xStream.aliasField("dT", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jE").getName());
      xStream.aliasField("dU", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jF").getName());
      xStream.aliasField("dV", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jG").getName());
      xStream.aliasField("dW", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jH").getName());
      xStream.aliasField("dX", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jI").getName());
      xStream.aliasField("dY", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jJ").getName());
      xStream.aliasField("dZ", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jK").getName());
      xStream.aliasField("ea", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jL").getName());
      xStream.aliasField("eb", ComparisonConfigData.class,
          ComparisonConfigData.class.getDeclaredField("jM").getName());
    } catch (NoSuchFieldException e) {
      // The error is logged and not rethrown, so registration can end partway without the caller
      // knowing.
      Logger.error(e, "Field not found");
    }
  }
}
