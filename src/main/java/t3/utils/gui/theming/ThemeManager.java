/*
 * Chooses between a dark and a native look, loads the matching JSON colour theme into
 * Theme.current and points the CSS, icon and spinner paths at matching classpath resources. A
 * caller stores a ThemeChoice with setTheme and then calls applyTheme with the SWT Display.
 * applyTheme resolves a system choice from the OS, fills the path fields, loads the JSON, pushes
 * colours through SyncColours and sets platform appearance flags. The getters read the fields that
 * applyTheme filled, so they return null paths until it has run.
 */
package t3.utils.gui.theming;

import com.google.common.io.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

import app.utils.ReflectionUtils;
import t3.utils.gui.ColorCache;
import app.utils.Platform;

public class ThemeManager {

    /**
     * Null until setTheme or applyTheme runs; applyTheme replaces null and system_theme with
     * dark_theme or native_theme, so afterwards the field holds the resolved choice.
     */
    private ThemeChoice theme;

    /**
     * All seven path fields are written together by each applyTheme call and stay null before it.
     */
    private String themeFile;
    private String quickstartCss;
    private String tutorialCss;
    private String webpagesCss;
    private String typeIconDir;
    private String spinnerDir;
    private String notificationIconDir;

    public static ThemeManager INSTANCE = new ThemeManager();
    
    /**
     * A null choice is stored as system_theme, so applyTheme will later ask the OS.
     */
    public synchronized void setTheme(ThemeChoice theme) {
        if(theme != null) {
            this.theme = theme;
        } else {
            this.theme = ThemeChoice.system_theme;
        }
    }
    
    /**
     * Reads only the OS setting and never the stored choice: a dark OS gives dark_theme, otherwise
     * native_theme.
     */
    public synchronized ThemeChoice resolveTheme() {
        return Display.isSystemDarkTheme() ? ThemeChoice.dark_theme : ThemeChoice.native_theme;
    }

    /**
     * Order matters. Theme is cleared and SyncColours initialised before the JSON loads. The later
     * steps run even after an IOException, because it is only logged, and the Windows step reads
     * colours from the loaded theme.
     */
    public void applyTheme(Display display) {
        Theme.clear();
        SyncColours.init(Theme.current);
        
        try {
            
            // If the theme is NULL then we must not have set it yet,
            // try to resolve here
            if(theme == null || theme == ThemeChoice.system_theme) {
                // The resolved value is written back. For example, with a dark OS the field
                // becomes dark_theme, and later calls and isCustomTheme see that instead of
                // system_theme.
                theme = resolveTheme();
            }
            
            switch(theme) {
            case dark_theme:
                // Only the dark theme has a separate Linux file. Every other ThemeChoice value falls
                // through to the native resources.
                themeFile = Platform.isLinux() ? "t3/utils/gui/dark-theme-linux.json" : "t3/utils/gui/dark-theme.json";
                quickstartCss = "/t3/eldanex/quickstart/styles/dark-theme.css";
                tutorialCss = "/t3/eldanex/3ttutorial/styles/dark-theme.css";
                webpagesCss = "/t3/eldanex/webpages/styles/dark-theme.css";
                typeIconDir = "t3/utils/type-icon-sets/dark/";
                spinnerDir = "/t3/utils/gifs/spinners/dark/";
                notificationIconDir = "t3/utils/notification-panel-icon-sets/dark/";
                break;
            default:
                themeFile = "t3/utils/gui/native-theme.json";
                quickstartCss = "/t3/eldanex/quickstart/styles/native-theme.css";
                tutorialCss = "/t3/eldanex/3ttutorial/styles/native-theme.css";
                webpagesCss = "/t3/eldanex/webpages/styles/native-theme.css";
                typeIconDir = "t3/utils/type-icon-sets/light/";
                spinnerDir = "/t3/utils/gifs/spinners/light/";
                notificationIconDir = "t3/utils/notification-panel-icon-sets/light/";
                break;
            }

            Logger.info("Loading theme file at '" + themeFile + "'.");
            // The whole resource is read as one UTF-8 string and handed to Theme.current.loadJson.
            Theme.current.loadJson(Resources.toString(Resources.getResource(themeFile), StandardCharsets.UTF_8));

        } catch(IOException e) {
            Logger.error(e, "Could not load theme resource.");
        }

        SyncColours.apply(display);
        applyAppearance(display);
        applyWindowsDarkMode(display);
    }

    /**
     * Needs both a stored choice and Theme.isLoaded(); getInsetPixels depends on this.
     */
    public boolean isThemeActive() {
        return theme != null && Theme.isLoaded();
    }
    
    /**
     * True for any stored choice other than native_theme, including a dark_theme resolved from
     * system_theme by applyTheme; a null choice gives false.
     */
    public boolean isCustomTheme() {
        return theme != null && theme != ThemeChoice.native_theme;
    }

    public String getTypeIconDir() {
        return typeIconDir;
    }

    /**
     * Reads the whole CSS resource into a string on each call, using the path set by the last
     * applyTheme.
     */
    public String getQuickstartCss() throws IOException {
        return IOUtils.toString(getClass().getResource(quickstartCss), StandardCharsets.UTF_8);
    }
    
    public String getTutorialCss() throws IOException {
        return IOUtils.toString(getClass().getResource(tutorialCss), StandardCharsets.UTF_8);
    }

    public String getWebpagesCss() throws IOException {
        return IOUtils.toString(getClass().getResource(webpagesCss), StandardCharsets.UTF_8);
    }

    public String getSpinnerDir() {
        return spinnerDir;
    }

    public String getNotificationIconDir() {
        return notificationIconDir;
    }

    /**
     * Gives 32 when isThemeActive holds and 0 otherwise, for example 0 while no choice is stored.
     */
    public int getInsetPixels() {
        int insetPixels = 0;

        if (isThemeActive()) {
            insetPixels = 32;
        }
        
        return insetPixels;
    }

    /**
     * Decides dark from the stored choice. Since applyTheme has already resolved system_theme
     * before calling this, it comes down there to theme == dark_theme. Exceptions from the
     * reflective calls are logged and otherwise ignored.
     */
    private void applyAppearance(Display display) {
        try {
            boolean dark = theme == ThemeChoice.dark_theme || (theme == ThemeChoice.system_theme && Display.isSystemDarkTheme());
            // Platform-specific SWT calls are made reflectively
            switch (Platform.get()) {
                case MAC:
                    // Takes the first constant of SWT's Display.APPEARANCE enum for dark and the
                    // second otherwise, so this depends on that enum's declared order.
                    ReflectionUtils.invokeMethod(Display.class.getCanonicalName(), display, "setAppAppearance", new Object[]{Class.forName("org.eclipse.swt.widgets.Display$APPEARANCE").getEnumConstants()[dark ? 0 : 1]});
                    break;
                case LINUX:
                    // On Linux the GTK dark-theme preference gets the same flag; platforms without
                    // a case here are left unchanged.
                    ReflectionUtils.invokeMethod("org.eclipse.swt.internal.gtk.OS", display, "setDarkThemePreferred", new Object[]{dark});
                    break;
            }
        } catch(Exception e) {
            Logger.error(e, "Unable to set the appearance of the application components");
        }
    }

    /**
     * Does nothing unless on Windows with a dark choice; each setData call stores an SWT win32
     * property on the display.
     */
    private void applyWindowsDarkMode(Display display) {
        if (Platform.isWindows() &&
                (theme == ThemeChoice.dark_theme || (Display.isSystemDarkTheme() && theme == ThemeChoice.system_theme))) {
            display.setData("org.eclipse.swt.internal.win32.useDarkModeExplorerTheme", true);
            display.setData("org.eclipse.swt.internal.win32.menuBarForegroundColor", Theme.getColor("text"));
            display.setData("org.eclipse.swt.internal.win32.menuBarBackgroundColor", Theme.getColor("alternate-background"));
            display.setData("org.eclipse.swt.internal.win32.menuBarBorderColor", Theme.getColor("alternate-background"));
            display.setData("org.eclipse.swt.internal.win32.all.use_WS_BORDER", true);
            // Disabled labels get a fixed grey (112, 112, 112) from ColorCache rather than a theme
            // colour.
            display.setData("org.eclipse.swt.internal.win32.Label.disabledForegroundColor", ColorCache.getColor(112, 112, 112));
            display.setData("org.eclipse.swt.internal.win32.Combo.useDarkTheme", true);
            display.setData("org.eclipse.swt.internal.win32.ProgressBar.useColors", true);
            display.setData("org.eclipse.swt.internal.win32.useShellTitleColoring", true);
            display.setData("org.eclipse.swt.internal.win32.Text.useDarkThemeIcons", true);
        }
    }
}
