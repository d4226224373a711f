/*
 * Builds a preference page that shows a wrapped description and then one hyperlink per child
 * category. Clicking a link hands that category to the onCategorySelected consumer through a
 * CategoryLinkListener. The page keeps its own copy of the category list, taken in the
 * constructor. When an extra consumer is given, the JDBC drivers link is handled separately: the
 * feature gate decides whether it shows, and a callback handed to that consumer can recompute this
 * later.
 */
package t3.utils.gui.preferences.category;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import app.utils.FeatureGate;
import t3.utils.gui.dialogs.preferences.BasePreferencePage;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

public class CategoryLinksPage extends BasePreferencePage {

	private String description;
	private List<CategoryNode> categories = new ArrayList();
	/**
	 * Package-private so CategoryLinkListener can call it on each link click.
	 */
	Consumer onCategorySelected;
	private Consumer onExtraSelected;

	public CategoryLinksPage(Composite parent, String description, Consumer onCategorySelected,
			List<CategoryNode> categories) {
		this(parent, description, onCategorySelected, categories, null);
	}

	public CategoryLinksPage(Composite parent, String description, Consumer onCategorySelected,
			List<CategoryNode> categories, Consumer onExtraSelected) {
		super(parent);
		this.description = description;
		// Copies into a fresh list, so later changes to the caller's list do not alter the links
		// built.
		this.categories.addAll(categories);
		this.onCategorySelected = onCategorySelected;
		this.onExtraSelected = onExtraSelected;

	}

	@Override
	protected void createContents(Composite parent) {

		// Root composite
		content = new Composite(parent, SWT.NONE);
		content.setLayout(GridLayoutBuilder.empty().spacing(20, 10).margins(25, 0).build());
		content.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).span(4, 4).build());

		Composite textBox = new Composite(content, SWT.NONE);
		textBox.setLayout(GridLayoutBuilder.empty().margins(5, 5).build());
		textBox.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(4, 4).build());

		addLabelledPair(() -> {
			Label label = new Label(textBox, SWT.WRAP);
			label.setText(description);
			label.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
			return new Pair(description, label);
		});

		Composite linkBox = new Composite(content, SWT.NONE);
		linkBox.setLayout(GridLayoutBuilder.empty().spacing(5, 5).margins(5, 5).build());
		linkBox.setLayoutData(LayoutDataBuilder.fillDefaults().grab(false, true).span(4, 4).build());

		for (CategoryNode category : categories) {
			Link link = new Link(linkBox, SWT.NONE);
			String name = category.getName();
			// The category name serves as both the href and the visible link text.
			link.setText("<a href=\"" + name + "\">" + name + "</a>");
			link.setLayoutData(LayoutDataBuilder.fillDefaults().build());
			Pair actionEntry = new Pair(name, link);
			link.addSelectionListener(new CategoryLinkListener(this, category));
			// Compares by reference, which matches when the node wraps
			// SettingsCategory.JDBC_DRIVERS because getName returns that constant's own string.
			if (onExtraSelected != null && category.getName() == SettingsCategory.JDBC_DRIVERS.getCategoryName()) {
				// Gives the caller a Runnable that reruns the visibility check, then applies the
				// check once now.
				onExtraSelected.accept((Runnable) () -> updateLinkVisibility(actionEntry, link));
				updateLinkVisibility(actionEntry, link);
			} else {
				addLabelledPair(() -> actionEntry);
			}
		}
		new Link(linkBox, SWT.NONE);
	}

	@Override
	protected void loadSettings() {
	}

	@Override
	public void restoreDefaults() {
		loadSettings();
	}

	/**
	 * Shows or hides the link according to the feature gate. When restricted, the pair is removed
	 * and the link is excluded from the grid so no gap is left; otherwise the pair is added back
	 * and the link shown.
	 */
	private void updateLinkVisibility(Pair actionEntry, Link link) {
		boolean disabled = FeatureGate.getInstance().isRestricted();
		if (disabled) {
			removeLabelledPair(() -> actionEntry);
		} else {
			addLabelledPair(() -> actionEntry);
		}
		((GridData) link.getLayoutData()).exclude = disabled;
		link.setVisible(!disabled);
		content.layout(true, true);
	}

}
