package t3.utils.sqlexport.mongomappings;

import java.util.List;

/**
 * Hears that a mapping was refreshed, with the table mappings it now exports.
 */
@FunctionalInterface
public interface MappingChangeListener {
    void mappingsChanged(ExportMapping mapping, List<MappingNode> tables);
}
