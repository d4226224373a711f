/*
 * A category's lookup name and its display text, kept separately.
 */
package t3.utils.gui.preferences.category;

public interface NamedCategory {

	public String getCategoryName();

	public String getDisplayString();

}
