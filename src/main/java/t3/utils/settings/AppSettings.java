/*
 * Loads the user's settings once from a properties file under the home folder and serves them
 * through typed getters, each falling back to a default when its key is absent. Setters only
 * change the in-memory properties; nothing reaches disk until save is called, except hideMessage,
 * which saves at once. Every value is stored as text: booleans and ints through String.valueOf,
 * enums by constant name, file and type lists joined with line breaks and chart ids with commas.
 * getInstance creates the shared instance lazily, and the package-private constructor lets code in
 * this package load another file.
 */
package t3.utils.settings;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.FontData;
import org.pmw.tinylog.Logger;

import app.utils.FileLockHandle;

import t3.utils.gui.eula.EulaVersion;
import t3.utils.gui.theming.ThemeChoice;
import t3.utils.prefs.CollectionViewMode;
import t3.utils.prefs.DateFormatMode;
import t3.utils.prefs.keys.SettingNames;

/**
 * The program's persisted settings, kept as a properties file in the user's home folder.
 */
public class AppSettings {

    /** the time zone option that follows the machine's zone */
    private static final String LOCAL_TIME_ZONE = "Local Time Zone";

    /**
     * Prefix under which each connection manager option is stored; putOptions adds it and
     * getOptions strips it again.
     */
    private static final String OPTION_PREFIX = "connectionManager.option.";

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static AppSettings instance;

    private final Path file;
    /**
     * Every setting as text, read once by the constructor; all getters and setters work on this
     * copy, not on the file.
     */
    private final Properties props = new Properties();

    /**
     * Reads the file only here, so later changes to it on disk are not seen by this instance.
     */
    AppSettings(Path file) {
        this.file = file;
        // A missing file is not an error: the properties stay empty and every getter returns its
        // default.
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                props.load(reader);
            } catch (IOException e) {
                // The read error is only logged; construction goes on with whatever was read, so
                // the program still starts.
                Logger.error(e, "Could not read settings from '" + file + "'");
            }
        }
    }

    /**
     * Synchronized so two threads calling it first cannot each create and load their own instance.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(Paths.get(System.getProperty("user.home"), ".orbit-console", "settings.properties"));
        }
        return instance;
    }

    public synchronized void save() {
        try {
            // Creates the folder when missing so the file can be written; does nothing when it
            // exists.
            Files.createDirectories(file.getParent());
            // other running copies of the program save to the same folder
            try (FileLockHandle lock = FileLockHandle.acquireInDirectory(file.getParent().toFile(), 5000);
                    Writer writer = Files.newBufferedWriter(file)) {
                // Writes every property with no header comment; the writer is closed before the
                // lock is released, since try-with-resources closes in reverse order, so the file
                // is complete before another copy can take the lock.
                props.store(writer, null);
            }
        } catch (Exception e) {
            // Any exception from creating the folder, locking or writing is logged and swallowed,
            // so callers are not told and the changes stay in memory only.
            Logger.error(e, "Could not save settings to '" + file + "'");
        }
    }

    /** host:port of the MongoDB server the program connects to */
    public String getMongoAddress() {
        return props.getProperty("mongo.address", "localhost:27017");
    }

    /** host:port of the licence server the program asks for its licences */
    public String getLicenseServerAddress() {
        return props.getProperty("license.server.address", "localhost:27090");
    }

    /** host of the proxy the licence server is reached through, empty for none */
    public String getProxyHost() {
        return props.getProperty("proxy.host", "");
    }

    public int getProxyPort() {
        return getInt("proxy.port", 8080);
    }

    /**
     * Both parts change only memory; save must be called to keep them.
     */
    public void setProxy(String host, int port) {
        set("proxy.host", host);
        set("proxy.port", port);
    }

    /**
     * Only "true", in any letter case, reads as true; any other stored text, e.g. "yes", reads as
     * false rather than as the default.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(props.getProperty(key, String.valueOf(defaultValue)));
    }

    /**
     * A stored value that is not a whole number, such as "4.5" or "", makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int getInt(String key, int defaultValue) {
        return Integer.parseInt(props.getProperty(key, String.valueOf(defaultValue)));
    }

    /**
     * Every setter goes through here; String.valueOf turns a null value into the text "null".
     */
    private void set(String key, Object value) {
        props.setProperty(key, String.valueOf(value));
    }

    /** true when the user accepted this version of the licence agreement */
    public boolean accepts(EulaVersion version) {
        // Compares the stored text with the version's toString; with nothing stored the result is
        // false.
        return version.toString().equals(props.getProperty("eula.acceptedVersion"));
    }

    /** records the licence agreement version the user accepted */
    public void store(EulaVersion version) {
        set("eula.acceptedVersion", version);
    }

    public boolean hasPendingImport() {
        return getBoolean("license.pendingImport", false);
    }

    public ThemeChoice getTheme() {
        // The stored text must match a constant name exactly, else valueOf throws
        // IllegalArgumentException.
        return ThemeChoice.valueOf(props.getProperty("theme", ThemeChoice.system_theme.name()));
    }

    public void setTheme(ThemeChoice theme) {
        set("theme", theme.name());
    }

    /** one of the time zone options: "Local Time Zone", "UTC" or an offset such as "+05:30" */
    public String getTimeZone() {
        return props.getProperty("timeZone", LOCAL_TIME_ZONE);
    }

    public void setTimeZone(String timeZone) {
        set("timeZone", timeZone);
    }

    /**
     * The local option maps to the machine's zone; other values go to ZoneId.of, so "UTC" and
     * "+05:30" parse and unknown text throws DateTimeException.
     */
    public ZoneId getZoneId() {
        String timeZone = getTimeZone();
        return timeZone.equals(LOCAL_TIME_ZONE) ? ZoneId.systemDefault() : ZoneId.of(timeZone);
    }

    public UuidRepresentation getUuidRepresentation() {
        // Read by enum name like the theme; a name no constant has makes valueOf throw.
        return UuidRepresentation.valueOf(props.getProperty("uuidRepresentation", UuidRepresentation.LUUID.name()));
    }

    public boolean isFieldProposalsEnabled() {
        return getBoolean("queryBuilder.fieldProposals", true);
    }

    public void setFieldProposalsEnabled(boolean enabled) {
        set("queryBuilder.fieldProposals", enabled);
    }

    public boolean isCompactLayout() {
        return getBoolean("queryBuilder.compactLayout", false);
    }

    /** chart ids last shown in the server status tab; empty when none were saved */
    public List<Integer> getServerStatusCharts() {
        // Splitting "" gives one empty string, which the filter drops, so nothing saved yields an
        // empty list; "3,7" yields [3, 7], and a non-numeric entry throws NumberFormatException.
        return Arrays.stream(props.getProperty("serverStatus.charts", "").split(","))
                .filter(id -> !id.isEmpty())
                .map(Integer::valueOf)
                .collect(Collectors.toList());
    }

    /** milliseconds between server status updates; 0 when none was saved */
    public int getServerStatusInterval() {
        return getInt("serverStatus.interval", 0);
    }

    /**
     * Ids are joined with commas, the form getServerStatusCharts splits; an empty collection
     * stores "", read back as an empty list.
     */
    public void setServerStatusChartSettings(int interval, Collection<Integer> chartIds) {
        set("serverStatus.interval", interval);
        set("serverStatus.charts", chartIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
    }

    /** options of the connection manager dialog */
    public Map<String, String> getOptions() {
        // Rebuilt from the properties on every call, so changing the returned map leaves the
        // settings unchanged.
        Map<String, String> options = new HashMap<>();
        for (String key : props.stringPropertyNames()) {
            if (key.startsWith(OPTION_PREFIX)) {
                // E.g. the stored key OPTION_PREFIX + "timeout" comes back as "timeout".
                options.put(key.substring(OPTION_PREFIX.length()), props.getProperty(key));
            }
        }
        return options;
    }

    public void putOptions(Map<String, String> options) {
        // Adds or replaces only the given options, so stored options missing from the map stay; a
        // null value makes setProperty throw NullPointerException.
        options.forEach((key, value) -> props.setProperty(OPTION_PREFIX + key, value));
    }

    public int getMaxColumns() {
        return getInt("collectionView.maxColumns", 100);
    }

    public void setMaxColumns(int maxColumns) {
        set("collectionView.maxColumns", maxColumns);
    }

    public int getInitialPageSize() {
        return getInt("collectionView.initialPageSize", 50);
    }

    public void setInitialPageSize(int pageSize) {
        set("collectionView.initialPageSize", pageSize);
    }

    /** child nodes loaded when a tree node opens; -1 loads all */
    public int getInitialChildNodes() {
        return getInt("collectionView.initialChildNodes", 50);
    }

    public void setInitialChildNodes(int childNodes) {
        set("collectionView.initialChildNodes", childNodes);
    }

    public boolean isShowAllEmbeddedFields() {
        return getBoolean("collectionView.showAllEmbeddedFields", false);
    }

    public void setShowAllEmbeddedFields(boolean show) {
        set("collectionView.showAllEmbeddedFields", show);
    }

    public boolean isOpenVisualQueryBuilderInNewTab() {
        return getBoolean("collectionView.openVisualQueryBuilderInNewTab", false);
    }

    public void setOpenVisualQueryBuilderInNewTab(boolean open) {
        set("collectionView.openVisualQueryBuilderInNewTab", open);
    }

    public boolean isAutoExpandFirstDocument() {
        return getBoolean("collectionView.autoExpandFirstDocument", true);
    }

    public void setAutoExpandFirstDocument(boolean expand) {
        set("collectionView.autoExpandFirstDocument", expand);
    }

    public boolean isSortKeysAlphabetically() {
        return getBoolean("collectionView.sortKeysAlphabetically", false);
    }

    public void setSortKeysAlphabetically(boolean sort) {
        set("collectionView.sortKeysAlphabetically", sort);
    }

    public boolean isAlwaysShowDatabaseInTabs() {
        return getBoolean("tabs.alwaysShowDatabase", false);
    }

    public void setAlwaysShowDatabaseInTabs(boolean show) {
        set("tabs.alwaysShowDatabase", show);
    }

    public boolean isAllowMultipleTabs() {
        return getBoolean("tabs.allowMultiple", true);
    }

    public void setAllowMultipleTabs(boolean allow) {
        set("tabs.allowMultiple", allow);
    }

    public boolean isTrackActiveTab() {
        return getBoolean("tabs.trackActive", false);
    }

    public void setTrackActiveTab(boolean track) {
        set("tabs.trackActive", track);
    }

    public boolean isShowStoredFunctions() {
        return getBoolean("tree.showStoredFunctions", true);
    }

    public void setShowStoredFunctions(boolean show) {
        set("tree.showStoredFunctions", show);
    }

    public boolean isShowUsers() {
        return getBoolean("tree.showUsers", true);
    }

    public void setShowUsers(boolean show) {
        set("tree.showUsers", show);
    }

    public boolean isShowRoles() {
        return getBoolean("tree.showRoles", true);
    }

    public void setShowRoles(boolean show) {
        set("tree.showRoles", show);
    }

    public boolean isAutoCompleteBrackets() {
        return getBoolean("editor.autoCompleteBrackets", true);
    }

    public void setAutoCompleteBrackets(boolean complete) {
        set("editor.autoCompleteBrackets", complete);
    }

    public int getTabWidth() {
        return getInt("editor.tabWidth", 4);
    }

    public void setTabWidth(int tabWidth) {
        set("editor.tabWidth", tabWidth);
    }

    /**
     * Name, style and height are stored as separate keys; getEditorFont returns null until a name
     * is set, even when style and height are stored.
     */
    public void setEditorFontName(String name) {
        set("editor.font.name", name);
    }

    public void setEditorFontStyle(int style) {
        set("editor.font.style", style);
    }

    public void setEditorFontHeight(int height) {
        set("editor.font.height", height);
    }

    /** The editor font stored by the setters above; null when none is stored. */
    public FontData getEditorFont() {
        String name = props.getProperty("editor.font.name");
        // Height and style default to 0 when only a name is stored; FontData takes name, height,
        // style in that order.
        return name == null ? null : new FontData(name, getInt("editor.font.height", 0), getInt("editor.font.style", 0));
    }

    /** Whether the user asked not to see the optional message of this key again. */
    public boolean isMessageHidden(String key) {
        // Each message has its own key under the hiddenMessage prefix; keys never hidden read as
        // false.
        return getBoolean("hiddenMessage." + key, false);
    }

    public void hideMessage(String key) {
        set("hiddenMessage." + key, true);
        // Saved at once, unlike the other setters, so the choice reaches the file without a
        // separate save call.
        save();
    }

    public String getString(SettingNames name) {
        // Both key and default come from the SettingNames value, so a new text setting needs no
        // method of its own here.
        return props.getProperty(name.getKey(), name.getDefaultValue());
    }

    public void setString(SettingNames name, String value) {
        set(name.getKey(), value);
    }

    public CollectionViewMode getDefaultCollectionView() {
        // Stored by enum name; a name no constant has makes valueOf throw
        // IllegalArgumentException, and the default is TABLE.
        return CollectionViewMode.valueOf(props.getProperty("collectionView.defaultView", CollectionViewMode.TABLE.name()));
    }

    public void setDefaultCollectionView(CollectionViewMode mode) {
        set("collectionView.defaultView", mode.name());
    }

    public DateFormatMode getDateFormat() {
        // Read by enum name with ISO as the default; unknown text makes valueOf throw.
        return DateFormatMode.valueOf(props.getProperty("dateFormat", DateFormatMode.ISO.name()));
    }

    public void setDateFormat(DateFormatMode mode) {
        set("dateFormat", mode.name());
    }

    public void setUuidRepresentation(UuidRepresentation representation) {
        set("uuidRepresentation", representation.name());
    }

    /** data types the Table view shows in colour */
    public List<String> getTableFilters() {
        // The types are kept as one value joined by line breaks; see getList.
        return getList("colors.tableTypes");
    }

    public void setTableFilters(List<String> types) {
        setList("colors.tableTypes", types);
    }

    public List<String> getTreeFilters() {
        return getList("colors.treeTypes");
    }

    public void setTreeFilters(List<String> types) {
        setList("colors.treeTypes", types);
    }

    public List<String> getJsonFilters() {
        return getList("colors.jsonTypes");
    }

    public void setJsonFilters(List<String> types) {
        setList("colors.jsonTypes", types);
    }

    /** folder holding mongodump and mongorestore; empty to find them on the PATH */
    public String getMongoToolsFolder() {
        return props.getProperty("mongoTools.folder", "");
    }

    public void setMongoToolsFolder(String folder) {
        set("mongoTools.folder", folder);
    }

    /** the mongo or mongosh executable; empty to find it on the PATH */
    public String getMongoShellPath() {
        return props.getProperty("mongoShell.path", "");
    }

    public void setMongoShellPath(String path) {
        set("mongoShell.path", path);
    }

    /** JDBC driver jar files SQL connections load drivers from */
    public List<String> getJdbcDriverFiles() {
        return getList("jdbc.driverFiles");
    }

    public void setJdbcDriverFiles(List<String> files) {
        setList("jdbc.driverFiles", files);
    }

    /** name of the SSH profile in use; empty for none */
    public String getSshProfileName() {
        return props.getProperty("ssh.profile", "");
    }

    private List<String> getList(String key) {
        // An absent key reads as empty text, which the next line turns into an empty list.
        String value = props.getProperty(key, "");
        // Split on line breaks, e.g. "a\nb" gives [a, b] and "a\n" gives [a], as split drops
        // trailing empty entries; the result is immutable either way.
        return value.isEmpty() ? List.of() : List.of(value.split("\n"));
    }

    /**
     * An empty list stores "", which getList reads back as empty; an entry holding a line break
     * would be read back as two entries.
     */
    private void setList(String key, List<String> values) {
        set(key, String.join("\n", values));
    }
}
