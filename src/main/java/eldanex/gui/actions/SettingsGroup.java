package eldanex.gui.actions;

/** A group of settings that takes effect only once the user turned it on. */
class SettingsGroup {
    boolean active;
}
