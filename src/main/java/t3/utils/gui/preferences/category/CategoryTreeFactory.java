/*
 * Assembles the preferences category tree. The top-level nodes are appearance and behavior, tools,
 * external tools, optional team sharing, history, background operations, keymap, online and
 * advanced settings, and several of them have child nodes; all pages are built at once against the
 * same parent composite. Each group node gets a CategoryLinksPage listing its children, and the
 * same child list goes to both the page and the node. After the tree is returned, a task queued on
 * the display walks every node to register it and refresh its page.
 */
package t3.utils.gui.preferences.category;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import t3.eldanex.gui.ssh.config.profiles.SshProfile;
import t3.eldanex.gui.ssh.config.profiles.SshProfiles;
import t3.eldanex.gui.ssh.preferences.SshProfilePage;
import app.utils.Environment;
import app.utils.FeatureGate;
import app.utils.document.FieldType;
import t3.utils.gui.dialogs.preferences.pages.AiHelperPage;
import t3.utils.gui.dialogs.preferences.pages.BackgroundOperationsPage;
import t3.utils.gui.dialogs.preferences.pages.BehaviorPage;
import t3.utils.gui.dialogs.preferences.pages.CollectionHistoryPage;
import t3.utils.gui.dialogs.prefs.pages.CollectionViewPrefsPage;
import t3.utils.gui.dialogs.preferences.pages.IntelliShellPage;
import t3.utils.gui.dialogs.preferences.pages.JdbcDriversPage;
import t3.utils.gui.dialogs.preferences.pages.KeymapPage;
import t3.utils.gui.dialogs.preferences.pages.LegacyUuidPage;
import t3.utils.gui.dialogs.preferences.pages.MongoToolsPage;
import t3.utils.gui.dialogs.preferences.pages.NetworkPage;
import t3.utils.gui.dialogs.preferences.pages.NotificationsPage;
import t3.utils.gui.dialogs.preferences.pages.OnlinePage;
import t3.utils.gui.dialogs.preferences.pages.SecurityPage;
import t3.utils.gui.dialogs.preferences.pages.TeamSharingPage;
import t3.utils.gui.dialogs.preferences.pages.ViewSettingsPage;
import t3.utils.gui.dialogs.preferences.pages.colors.ColorScope;
import t3.utils.gui.dialogs.preferences.pages.colors.JsonEditorType;
import t3.utils.gui.dialogs.preferences.pages.colors.TypeDependency;
import t3.utils.settings.AppSettings;

/**
 * Holds no state; all building happens in static methods.
 */
public class CategoryTreeFactory {


    /**
     * Builds all nodes immediately, but register and page refresh run only later, when the queued
     * task executes. onVisibilityChanged reaches only the external tools page.
     */
    public static CategoryTree create(Composite parent, Consumer onCategorySelected,
                                   Consumer<Runnable> onVisibilityChanged) {
        // A LinkedHashSet keeps insertion order, which fixes the order of the top-level entries
        // for the tree and for the walk below.
        Set<CategoryNode> categories = new LinkedHashSet<>();
        categories.add(createAppearanceAndBehaviorCategory(parent, onCategorySelected));
        categories.add(createToolsCategory(parent, onCategorySelected));
        categories.add(createExternalToolsCategory(parent, onCategorySelected, onVisibilityChanged));
        // Team sharing appears only when its environment flag reports enabled.
        if (Environment.TEAM_SHARING.isEnabled(true)) {
            categories.add(new CategoryNode(SettingsCategory.TEAM_SHARING, new TeamSharingPage(parent)));
        }
        categories.add(new CategoryNode(SettingsCategory.COLLECTION_HISTORY, new CollectionHistoryPage(parent)));
        categories.add(new CategoryNode(SettingsCategory.BACKGROUND_OPERATIONS, new BackgroundOperationsPage(parent)));
        categories.add(new CategoryNode(SettingsCategory.KEYMAP, new KeymapPage(parent)));
        categories.add(new CategoryNode(SettingsCategory.ONLINE, new OnlinePage(parent)));
        categories.add(createAdvancedSettingsCategory(parent, onCategorySelected));

        CategoryTree categoryTree = new CategoryTree(categories);

        Display display = parent.getShell().getDisplay();
        // asyncExec queues the walk to run on the display thread after the current event, so page
        // refresh happens on the UI thread.
        display.asyncExec(() -> {
            // The deque acts as a stack: pop takes the head and push puts children at the head, so
            // the walk is depth-first with children in reverse order. For top-level A and B, where
            // A has children a1 and a2: pop A, push a1 then a2, leaving a2, a1, B, so the order is
            // A, a2, a1, B.
            Deque<CategoryNode> fringe = new ArrayDeque<>(categories);
            while (!fringe.isEmpty()) {
                CategoryNode curNode = fringe.pop();
                // Names are registered in lower case, and only while the feature gate is not
                // restricted; refresh runs for every node either way.
                if (!FeatureGate.getInstance().isRestricted()) {
                    categoryTree.register(curNode, curNode.getName().toLowerCase());
                }
                curNode.getPage().refresh();
                // Leaf nodes hold an empty list here, so the loop adds nothing for them.
                for (CategoryNode childNode : curNode.getChildren()) {
                    fringe.push(childNode);
                }
            }
        });
        return categoryTree;
    }

    /**
     * Tools has a single child, IntelliShell, held in an immutable list.
     */
    private static CategoryNode createToolsCategory(Composite parent, Consumer onCategorySelected) {
        List<CategoryNode> children = List.of(new CategoryNode(SettingsCategory.INTELLISHELL, new IntelliShellPage(parent)));

        return new CategoryNode(SettingsCategory.TOOLS, new CategoryLinksPage(parent,
                "Customize the main tools available in " + FeatureGate.getProductName() + ", and " +
                        "tailor their features to suit your workflow and needs.",
                onCategorySelected,
                children),
                children);
    }

    /**
     * Unless the ROBO environment flag is on, external tools lists AI Helper, MongoDB tools and
     * JDBC drivers; with it on, only MongoDB tools. onVisibilityChanged becomes the page's extra
     * consumer, so it receives the Runnable that rechecks the JDBC drivers link.
     */
    private static CategoryNode createExternalToolsCategory(Composite parent, Consumer onCategorySelected,
                                                            Consumer onVisibilityChanged) {
        CategoryNode mongoDBToolsCategory = new CategoryNode(SettingsCategory.MONGODB_TOOLS, new MongoToolsPage(parent));
        CategoryNode aiHelperCategory = new CategoryNode(SettingsCategory.AIHELPER, new AiHelperPage(parent));
        CategoryNode jdbcDriversCategory = new CategoryNode(SettingsCategory.JDBC_DRIVERS, new JdbcDriversPage(parent));

        List<CategoryNode> childCategories;
        if (!Environment.ROBO.isEnabled()) {
            childCategories = new ArrayList(
                    Arrays.asList(new CategoryNode[]{aiHelperCategory, mongoDBToolsCategory, jdbcDriversCategory}));
        } else {
            childCategories = new ArrayList(Arrays.asList(new CategoryNode[]{mongoDBToolsCategory}));
        }

        return new CategoryNode(SettingsCategory.EXTERNAL_TOOLS, new CategoryLinksPage(parent,
                "Integrate external applications and services to enhance functionality and leverage cutting-edge technologies.",
                onCategorySelected, childCategories,
                onVisibilityChanged),
                childCategories);
    }

    /**
     * The SSH profiles child is created only when SshProfiles.current yields a profile, and it
     * then goes last, after network, security and legacy UUID. Both branches produce a fixed-size
     * list.
     */
    private static CategoryNode createAdvancedSettingsCategory(Composite parent, Consumer onCategorySelected) {
        CategoryNode networkCategory = new CategoryNode(SettingsCategory.NETWORK, new NetworkPage(parent));
        CategoryNode securityCategory = new CategoryNode(SettingsCategory.SECURITY, new SecurityPage(parent));
        CategoryNode sshProfilesCategory = null;
        Optional<SshProfile> sshProfile = SshProfiles.current();
        if (sshProfile.isPresent()) {
            sshProfilesCategory = new CategoryNode(SettingsCategory.SSH, new SshProfilePage(parent, sshProfile.get()));
        }
        CategoryNode legacyUuidCategory = new CategoryNode(SettingsCategory.LEGACY_UUID, new LegacyUuidPage(parent));
        List<CategoryNode> children = sshProfilesCategory != null ?
                Arrays.asList(
                        networkCategory,
                        securityCategory,
                        legacyUuidCategory,
                        sshProfilesCategory
                )
                : Arrays.asList(
                networkCategory,
                securityCategory,
                legacyUuidCategory
                );

        return new CategoryNode(SettingsCategory.ADVANCED_SETTINGS,
                new CategoryLinksPage(parent,
                        "Enhance data security through authentication protocols, encryption methods, and access controls, while enabling compatibility with older systems using legacy UUID support.",
                        onCategorySelected,
                        children),
                children);
    }

    /**
     * Children are appearance, behavior, notifications and colors, in that order; colors is itself
     * a group built by createColorsCategory.
     */
    private static CategoryNode createAppearanceAndBehaviorCategory(Composite parent, Consumer onCategorySelected) {
        CategoryNode collectionViewCategory = new CategoryNode(SettingsCategory.APPEARANCE, new CollectionViewPrefsPage(parent));
        CategoryNode behaviorCategory = new CategoryNode(SettingsCategory.BEHAVIOR, new BehaviorPage(parent));
        CategoryNode notificationsCategory = new CategoryNode(SettingsCategory.NOTIFICATIONS, new NotificationsPage(parent));
        CategoryNode appearanceColorsCategory = createColorsCategory(parent, onCategorySelected);
        List<CategoryNode> children = Arrays.asList(collectionViewCategory,
                behaviorCategory,
                notificationsCategory,
                appearanceColorsCategory);

        return new CategoryNode(SettingsCategory.APPEARANCE_AND_BEHAVIOR,
                new CategoryLinksPage(parent,
                        "Customize " + FeatureGate.getProductName() + " appearance and behavior to fit your needs: " +
                                "change themes, colors and notifications.",
                        onCategorySelected,
                        children),
                children);
    }

    /**
     * Builds three view settings pages, for table, tree and JSON, each reading and writing its own
     * filter list in AppSettings through the supplier and consumer lambdas. Table and tree share
     * the table-view color scope and the selectable field types; JSON uses the JSON color scope
     * and the JsonEditorType values.
     */
    private static CategoryNode createColorsCategory(Composite parent, Consumer onCategorySelected) {
        List<FieldType> fieldTypes = List.of(FieldType.getSelectableTypes());
        List<JsonEditorType> jsonFieldTypes = List.of(JsonEditorType.values());

        /* Create Table view settings tree. */
        SettingsCategory currentCategory = SettingsCategory.TABLE_VIEW;
        ViewSettingsPage tablePage = new ViewSettingsPage(
                parent, currentCategory.getCategoryName(),
                ColorScope.forTableViews(),
                fieldTypes,
                () -> AppSettings.getInstance().getTableFilters(),
                l -> AppSettings.getInstance().setTableFilters(l),
                true
        );
        CategoryNode tableCategory = new CategoryNode(currentCategory, tablePage);

        /* Create Tree View settings tree. */
        currentCategory = SettingsCategory.TREE_VIEW;
        ViewSettingsPage treePage = new ViewSettingsPage(
                parent, currentCategory.getCategoryName(),
                ColorScope.forTableViews(),
                fieldTypes,
                () -> AppSettings.getInstance().getTreeFilters(),
                l -> AppSettings.getInstance().setTreeFilters(l),
                true
        );
        CategoryNode treeCategory = new CategoryNode(currentCategory, treePage);

        /* Create JSON Viewer/Editor settings tree. */
        currentCategory = SettingsCategory.JSON_VIEW_EDITORS;
        ViewSettingsPage jsonPage = new ViewSettingsPage(
                parent, currentCategory.getCategoryName(),
                ColorScope.forJsonViews(),
                jsonFieldTypes,
                () -> AppSettings.getInstance().getJsonFilters(),
                l -> AppSettings.getInstance().setJsonFilters(l),
                false
        );
        CategoryNode jsonCategory = new CategoryNode(currentCategory, jsonPage);

        /* Add inter-tree dependencies. */
        tablePage.addDependencies(List.of(
                new TypeDependency(SettingsCategory.TREE_VIEW.getCategoryName(), treePage::getSelectedTypes)
        ));
        // With the table page's dependency above, each page depends on the other, so both pages
        // must exist before either dependency is added. The method references are bound to the
        // pages now but read the selected types only when called.
        treePage.addDependencies(List.of(
                new TypeDependency(SettingsCategory.TABLE_VIEW.getCategoryName(), tablePage::getSelectedTypes)
        ));

        /* Create the tree structure. */
        List<CategoryNode> children = Arrays.asList(
                jsonCategory,
                tableCategory,
                treeCategory
        );
        // Children are listed as JSON, table, tree, which differs from the order they were built
        // in.
        return new CategoryNode(SettingsCategory.COLORS,
                new CategoryLinksPage(parent,
                        "Customize the color scheme of selected data types in Studio 3T.\n",
                        onCategorySelected,
                        children),
                children);
    }
}
