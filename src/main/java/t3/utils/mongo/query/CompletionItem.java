/*
 * Describes one completion candidate: name, type, qualifier, detail and documentation strings, an
 * optional JFace StyledString label, and the start and end offsets it covers. Only the tag set and
 * the deprecated flag can change after construction, and withTags returns the same instance so it
 * can be chained onto a constructor.
 */
package t3.utils.mongo.query;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.StyledString;

public class CompletionItem {
    private String name;
    private String type;
    private String qualifier;
    private String detail;
    private String documentation;
    private StyledString styledLabel;
    private int start;
    private int end;
    /**
     * Starts as an empty HashSet, so getTags returns a set until withTags replaces it by
     * reference.
     */
    private Set tags = new HashSet();
    private boolean deprecated = false;

    public CompletionItem(String name, String type, String qualifier, String detail, String documentation, int start, int end) {
        // The seven-argument form delegates with a null styledLabel.
        this(name, type, qualifier, detail, documentation, null, start, end);
    }

    public CompletionItem(String name, String type, String qualifier, String detail, String documentation, StyledString styledLabel, int start, int end) {
        this.name = name;
        this.type = type;
        this.qualifier = qualifier;
        this.detail = detail;
        this.documentation = documentation;
        this.styledLabel = styledLabel;
        // Offsets are stored as given; nothing here checks that start does not exceed end.
        this.start = start;
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getQualifier() {
        return qualifier;
    }

    public String getDetail() {
        return detail;
    }

    public String getDocumentation() {
        return documentation;
    }

    public StyledString getStyledLabel() {
        return styledLabel;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public CompletionItem withTags(Set tags) {
        this.tags = tags;
        return this;
    }

    public Set getTags() {
        return tags;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean isDeprecated() {
        return deprecated;
    }
}
