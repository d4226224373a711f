/*
 * Gathers the string values used as completion kinds, from general language kinds such as keyword,
 * var and class to database kinds for databases, collections, cursors, query operators, field keys
 * and references, and shell helpers. functionKinds groups the three function-like kinds.
 */
package t3.utils.mongo.query;

import java.util.Arrays;
import java.util.List;

/**
 * Interface fields are implicitly public static final. These strings are the kind values handed to
 * CompletionProposal, so renaming one changes what every descriptor built with it carries.
 */
public interface CompletionKinds {
    String unknownKind = "unknown";
    String warningKind = "warning";
    String keywordKind = "keyword";

    String varKind = "var";
    String localVarKind = "local var";
    String letKind = "let";
    String constKind = "const";
    
    String functionKind = "function";
    String localFunctionKind = "local function";
    String methodKind = "method";
    String objectKind = "object";
    String getterKind = "getter";
    String setterKind = "setter";
    String propertyKind = "property";
    String constructorKind = "constructor";
    String callKind = "call";
    String constructKind = "construct";
    String parameterKind = "parameter";
    String typeParameterKind = "type parameter";

    String primitiveTypeKind = "primitive type";
    String labelKind = "label";
    String aliasKind = "alias";
    String directoryKind = "directory";
    String externalModuleNameKind = "external module name";

    String scriptKind = "script";
    String moduleKind = "module";
    String classKind = "class";
    String localClassKind = "local class";
    String interfaceKind = "interface";
    String typeKind = "type";
    String enumKind = "enum";
    String enumMemberKind = "enum member";
    String indexKind = "index";

    /**
     * DATABASE ("database") and databaseNameKind ("database-name") are distinct values;
     * DatabaseMetadataSource tags database names with the latter.
     */
    String DATABASE = "database";
    String databaseNameKind = "database-name";
    String collectionKind = "collection";
    String collectionNameKind = "collection-name";
    String queryCursorKind = "query-cursor";
    String commandCursorKind = "command-cursor";
    
    String operatorKind = "operator";
    String findQueryOperatorKind = "find-query-operator";
    String projectionQueryOperatorKind = "projection-query-operator";
    String sortQueryOperatorKind = "sort-query-operator";
    /**
     * PipelineFieldCollector tags plain field names with fieldKeyKind and their $-prefixed forms
     * with fieldReferenceKind.
     */
    String fieldKeyKind = "field-key";
    String fieldReferenceKind = "field-reference";
    String shellHelperKind = "shell-helper";

    String hashtagKind = "hashtag";

    /**
     * Fixed-size list from Arrays.asList holding the local function, function and method kinds in
     * that order.
     */
    List functionKinds = Arrays.asList(localFunctionKind, functionKind, methodKind);

    /**
     * The public modifier is redundant in an interface; this constant is public static final like
     * the others.
     */
    public String collectionTimeseriesNameKind = "collection-timeseries-name";
}
