/*
 * Holds a prefix, text, an inside flag, a cursor position and an item list for completion. All of
 * them are set in the constructor, and only the item list can be replaced afterwards, through
 * setItems.
 */
package t3.utils.mongo.query;

import java.util.List;

public class CompletionInfo {

    private String prefix;
    private String text;
    private boolean inside;
    private int position;
    /**
     * Untyped List, so element types are not checked here.
     */
    private List items;

    public CompletionInfo(String prefix, String text, boolean inside, int position, List items) {
        this.prefix = prefix;
        this.text = text;
        this.inside = inside;
        this.position = position;
        this.items = items;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public boolean isInside() {
        return inside;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
