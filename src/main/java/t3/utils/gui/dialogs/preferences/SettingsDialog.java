/*
 * Builds the preferences dialog. A side column holds the licence profile, a search box and a
 * category tree, beside a stack of pages of which only the selected one is shown. Typing in the
 * search rebuilds the tree from CategoryTree and highlights matches on the current page. Selecting
 * an item shows its page, creating it on first use. OK and Apply validate every opened page, then
 * apply them all and save once; Cancel asks for confirmation only when an opened page reports
 * changes.
 */
package t3.utils.gui.dialogs.preferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import app.utils.AppUrls;
import t3.common.license.cache.LicenseCache;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.dialogs.preferences.profile.UserProfile;
import t3.utils.gui.dialogs.prefs.ValidationResult;
import t3.utils.gui.preferences.category.CategoryNode;
import t3.utils.gui.preferences.category.CategoryTree;
import t3.utils.gui.preferences.category.CategoryTreeFactory;
import t3.utils.gui.preferences.category.NamedCategory;
import t3.utils.gui.preferences.category.UserProfilePanel;
import t3.utils.settings.AppSettings;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * The preferences: a searchable tree of categories beside the page of the selected one.
 */
public class SettingsDialog extends Dialog {

    /**
     * Client ids lie above the standard OK and Cancel ids, so buttonPressed can tell them apart.
     */
    private static final int RESTORE_DEFAULTS_ID = IDialogConstants.CLIENT_ID;
    private static final int APPLY_ID = IDialogConstants.CLIENT_ID + 1;

    private final NamedCategory initialCategory;
    private final Map<CategoryNode, TreeItem> items = new HashMap<>();
    private CategoryTree categories;
    private Text searchText;
    private Tree tree;
    private Composite pageArea;
    private StackLayout pageStack;
    private CategoryNode current;

    /**
     * Private: callers go through open, which returns the dialog's return code.
     */
    private SettingsDialog(Shell parent, NamedCategory category) {
        super(parent);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        initialCategory = category;
    }

    /** Opens the dialog on the given category, or on the first one when it is null or not shown. */
    public static int open(Shell parent, NamedCategory category) {
        return new SettingsDialog(parent, category).open();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Preferences");
    }

    @Override
    protected Point getInitialSize() {
        // A fixed size; unlike BaseDialog, nothing is remembered between openings.
        return new Point(1000, 700);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(GridLayoutBuilder.compact().columns(2).spacing(10, 0).build());

        Composite side = new Composite(area, SWT.NONE);
        side.setLayout(GridLayoutBuilder.compact().spacing(0, 5).build());
        side.setLayoutData(LayoutDataBuilder.fillDefaults().grab(false, true).hint(260, SWT.DEFAULT).build());
        UserProfilePanel profilePanel = new UserProfilePanel(side,
                MouseListener.mouseUpAdapter(e -> Program.launch(AppUrls.licenseManagerUrl.toString())));
        profilePanel.setProfile(new UserProfile(null, null, LicenseCache.getInstance().getLicenses(), false));

        searchText = new Text(side, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
        searchText.setMessage("Search");
        searchText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        // Every change of the text rebuilds the whole tree.
        searchText.addModifyListener(e -> showCategories());

        tree = new Tree(side, SWT.BORDER | SWT.SINGLE);
        tree.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        // Shows the page of the clicked category; the node is the data that addItems stored on the
        // item.
        tree.addListener(SWT.Selection, e -> showPage((CategoryNode) e.item.getData()));

        pageArea = new Composite(area, SWT.NONE);
        pageStack = new StackLayout();
        pageArea.setLayout(pageStack);
        pageArea.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());

        List<Runnable> visibilityChecks = new ArrayList<>();
        // Pages are created inside pageArea. The factory gets a callback for jumping to a category
        // and a sink for checks it wants run later.
        categories = CategoryTreeFactory.create(pageArea, node -> select((CategoryNode) node), visibilityChecks::add);
        // The links hidden by the licence state are checked again whenever a page is shown.
        tree.addListener(SWT.Selection, e -> visibilityChecks.forEach(Runnable::run));
        // Must run before select below, since select finds tree items through the items map this
        // fills.
        showCategories();
        // Requires at least one root category; an empty collection would make next() throw.
        CategoryNode first = categories.getRoots().iterator().next();
        // When find returns empty for the given category, the first root is shown instead.
        select(initialCategory == null ? first : categories.find(initialCategory).orElse(first));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Created before super's buttons, so they sit ahead of OK and Cancel.
        createButton(parent, RESTORE_DEFAULTS_ID, "Restore Defaults", false);
        createButton(parent, APPLY_ID, "Apply", false);
        super.createButtonsForButtonBar(parent);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == RESTORE_DEFAULTS_ID) {
            // Resets only the page on show, not the others.
            current.getPage().restoreDefaults();
        } else if (buttonId == APPLY_ID) {
            apply();
        } else {
            super.buttonPressed(buttonId);
        }
    }

    @Override
    protected void okPressed() {
        // The dialog stays open when a page refuses its values.
        if (apply()) {
            super.okPressed();
        }
    }

    @Override
    protected void cancelPressed() {
        // Pages never opened report no changes, so on their own they never prompt.
        boolean changed = categories.getAllNodes().stream().anyMatch(node -> node.getPage().hasChanges());
        if (!changed || ErrorDialogs.confirm(getShell(), "Preferences", "Discard the changes you made?")) {
            super.cancelPressed();
        }
    }

    /** Checks every page that was opened, then stores them all; a refused page is shown instead. */
    private boolean apply() {
        // Pages never opened are neither checked nor applied and keep their stored values. All
        // pages are validated before any is applied, so a refusal stores nothing.
        List<CategoryNode> opened = categories.getAllNodes().stream().filter(node -> node.getPage().isCreated()).toList();
        for (CategoryNode node : opened) {
            ValidationResult result = node.getPage().validate();
            if (result != null) {
                select(node);
                ErrorDialogs.showError(getShell(), result.getTitle(), result.getMessage());
                result.focus();
                return false;
            }
        }
        opened.forEach(node -> node.getPage().apply());
        // One save after all pages have written their values.
        AppSettings.getInstance().save();
        return true;
    }

    /** Rebuilds the tree with the categories that match the search, expanded while searching. */
    private void showCategories() {
        // Lower-cased here because BasePreferencePage.matches and highlight expect a lower-case
        // query.
        String query = searchText.getText().trim().toLowerCase();
        tree.removeAll();
        items.clear();
        addItems(null, categories.getRoots(), query);
        if (current != null) {
            current.getPage().highlight(query);
            TreeItem item = items.get(current);
            // When the search filters out the current category it has no item; its page stays
            // shown without a selection.
            if (item != null) {
                tree.setSelection(item);
            }
        }
    }

    private void addItems(TreeItem parent, Collection<CategoryNode> nodes, String query) {
        for (CategoryNode node : nodes) {
            // A node that does not match is skipped together with all its children, which are
            // never tested.
            if (categories.matches(node, query)) {
                TreeItem item = parent == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
                item.setText(node.getDisplayString());
                item.setData(node);
                items.put(node, item);
                addItems(item, node.getChildren(), query);
                // Set after the children are added, since an item without children cannot expand;
                // an empty query leaves the tree collapsed.
                item.setExpanded(!query.isEmpty());
            }
        }
    }

    private void select(CategoryNode node) {
        TreeItem item = items.get(node);
        // There is no item when the search hides the node; its page is shown anyway.
        if (item != null) {
            tree.setSelection(item);
        }
        showPage(node);
    }

    private void showPage(CategoryNode node) {
        current = node;
        // getControl builds the page the first time it is shown.
        pageStack.topControl = node.getPage().getControl();
        // The stack swaps pages only on layout; the second true also lays out the page's
        // descendants.
        pageArea.layout(true, true);
        node.getPage().highlight(searchText.getText().trim().toLowerCase());
    }
}
