/*
 * Fixed list of toolbar entries, each with a display label, a short command id and hover text. The
 * id is set by hand and not derived from the constant name: VALUE_SEARCH uses valuesearch,
 * WANT_MORE uses upsell and SQLTOMONGO uses sql2mon. The 22 ids shown are all distinct.
 */
package app.utils;

public enum ToolbarAction 
{
	CONNECT("Connect", "connect", "Connect to a MongoDB instance or cluster"),
	COLLECTION("Collection", "collection", 
			"Query and update the selected collection"),
	INTELLISHELL("IntelliShell", "intellishell", 
			"Edit and run MongoDB Shell queries and scripts"),
	SQL("SQL", "sql", "Query MongoDB with SQL"),
	AGGREGATE("Aggregate", "aggregate", "Create and run an aggregation pipeline"),
	VALUE_SEARCH("Search in...", "valuesearch", 
			"Perform wide-ranging searches on the values stored in a " +
			"collection, database, or server"),
	COMPARE("Compare", "compare", "Compare and synchronize collections"),
	SCHEMA("Schema", "schema", "Analyze collection schemas"),
	RESCHEMA("Reschema", "reschema", 
			"Transform the schema of a collection"),
	TASKS("Tasks", "tasks", "View and manage your saved Tasks"),
	EXPORT("Export", "export", 
			"Export MongoDB data to other databases or file formats"),
	IMPORT("Import", "import", 
			"Import data from files or other databases into MongoDB"),
	DATAMASKING("Data Masking", "datamasking", "Mask your collection data"),
	SQLMIGRATION("SQL Migration", "sqlmigration", "Migrate to and from SQL databases"),
	SQLTOMONGO("SQL \u2192 MongoDB Migration", "sql2mon", "Migrate from SQL databases to MongoDB"),
	MONGOTOSQL("MongoDB \u2192 SQL Migration", "mon2sql", "Migrate from MongoDB to SQL databases"),
	USERS("Users", "users", "Manage MongoDB users"),
	ROLES("Roles", "roles", "Manage MongoDB roles"),
	FEEDBACK("Feedback", "feedback", "Provide your valuable feedback"),
	RESUME_TRIAL("Resume my Orbit Console Trial", "trial", 
			"Resume your Orbit Console full product trial"),
	WANT_MORE("Want more?", "upsell", "Purchase an Orbit Console license and enjoy more features"),
	QUERY_PROFILER("Query Profiler", "queryprofiler", "Analyze slow queries using MongoDB Profiler");
	
	/* entry name shown in the toolbar */
	private String toolbarName;
	
	/* underlying entry command id */
	private String id;
	
	/* text shown when the mouse hovers over the toolbar icon */
	private String toolTipText;

	/**
	 * The parameter name is stored as toolbarName. The values are fixed per constant because no
	 * setters exist.
	 */
	private ToolbarAction(String name, String id, String toolTipText) 
	{
		this.toolbarName = name;
		this.id = id;
		this.toolTipText = toolTipText;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		// Returns the display label, which differs from the enum's own name(); for example,
		// VALUE_SEARCH gives "Search in...".
		return toolbarName;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * @return the toolTipText
	 */
	public String getToolTipText() {
		return toolTipText;
	}
}
