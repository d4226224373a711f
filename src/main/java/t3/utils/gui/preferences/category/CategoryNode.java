/*
 * One node of the preferences category tree, pairing a named category with its page and linking to
 * its parent and children.
 */
package t3.utils.gui.preferences.category;

import java.util.Collections;
import java.util.List;

import t3.utils.gui.dialogs.preferences.BasePreferencePage;

public class CategoryNode {
	private NamedCategory category;
	private BasePreferencePage page;
	private CategoryNode parent;
	private List<CategoryNode> children;

	public CategoryNode(NamedCategory category, BasePreferencePage page) {
		// Leaf nodes get an empty immutable list, so getChildren never returns null for them.
		this(category, page, Collections.emptyList());
	}

	public CategoryNode(NamedCategory category, BasePreferencePage page, List<CategoryNode> children) {
		this.category = category;
		this.page = page;
		this.parent = null;
		// Each child's parent is set here, so the parent links exist as soon as the enclosing node
		// is built.
		for (CategoryNode child : children) {
			child.setParent(this);
		}
		this.children = children;
	}

	public NamedCategory getCategory() {
		return this.category;
	}

	public String getName() {
		return this.category.getCategoryName();
	}

	public String getDisplayString() {
		return this.category.getDisplayString();
	}

	public BasePreferencePage getPage() {
		return this.page;
	}

	public boolean hasChildren() {
		return this.children != null && !this.children.isEmpty();
	}

	/**
	 * Returns the list itself, which may be fixed-size or immutable depending on what the
	 * constructor received.
	 */
	public List<CategoryNode> getChildren() {
		return this.children;
	}

	public boolean hasParent() {
		return this.parent != null;
	}

	public CategoryNode getParent() {
		return this.parent;
	}

	public void setParent(CategoryNode parent) {
		this.parent = parent;
	}

}
