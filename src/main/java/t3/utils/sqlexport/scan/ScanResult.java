package t3.utils.sqlexport.scan;

/**
 * The result of one scan: a name for what was scanned and the structure found.
 */
public class ScanResult {
    private final String name;
    private final ResultStructure structure;

    public ScanResult(String name, ResultStructure structure) {
        this.name = name;
        this.structure = structure;
    }

    public String getName() {
        return name;
    }

    public ResultStructure getStructure() {
        return structure;
    }
}
