package app.utils;

/** Switches of the program's edition; this edition sets none, so each answers its default. */
public enum Environment {
    AUTOMATION_ACCESSIBILITY, TEAM_SHARING, ROBO;

    public boolean isEnabled() {
        return isEnabled(false);
    }

    public boolean isEnabled(boolean defaultValue) {
        return defaultValue;
    }
}
