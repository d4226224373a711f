/*
 * Each constant carries a category name and a display string; the one-argument constructor uses
 * the name for both, so only a constant built with two arguments can differ. The category name is
 * what the tree factory lowercases for registration and what category links show as text.
 */
package t3.utils.gui.preferences.category;

/**
 * Enumeration of all known categories.
 */
public enum SettingsCategory implements NamedCategory {
	PROFILE_AND_LICENSE("Profile and license"),

	APPEARANCE_AND_BEHAVIOR("Appearance and behavior", "Appearance and behavior"),

	APPEARANCE("Appearance"),

	NOTIFICATIONS("Notifications"),

	COLORS("Colors"),

	JSON_VIEW_EDITORS("JSON view/Editors"),

	TABLE_VIEW("Table view"),

	TREE_VIEW("Tree view"),

	TOOLS("Tools"),

	INTELLISHELL("IntelliShell"),

	BEHAVIOR("Behavior"),

	AIHELPER("AI Helper"),

	EXPORT("Export"),

	VISUAL_QUERY_BUILDER("Visual query builder"),

	MIGRATION("Migration"),

	EXTERNAL_TOOLS("External tools"),

	MONGODB_TOOLS( "MongoDB tools"),

	JDBC_DRIVERS("JDBC drivers"),

	TEAM_SHARING("Team Sharing"),

	COLLECTION_HISTORY("Collection History"),

	BACKGROUND_OPERATIONS("Background operations"),

	KEYMAP("Keymap"),

	ONLINE("Online"),

	ADVANCED_SETTINGS("Advanced settings"),

	NETWORK("Network"),

	SECURITY("Security"),
    LEGACY_UUID("Legacy UUID"),

    SSH("SSH Profiles");

	private final String categoryName;
	private final String displayString;

	SettingsCategory(String name) {
		this.categoryName = name;
		this.displayString = name;
	}

	/**
	 * APPEARANCE_AND_BEHAVIOR is the only constant using this form, and it passes the same text
	 * twice.
	 */
	SettingsCategory(String name, String displayString) {
		this.categoryName = name;
		this.displayString = displayString;
	}

	@Override
	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public String getDisplayString() {
		return displayString;
	}
}
