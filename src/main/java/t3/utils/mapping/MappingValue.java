package t3.utils.mapping;

/**
 * What a document field is made from: a column (FieldMapping) or an embedded document
 * (DocumentMapping).
 */
public interface MappingValue {
}
