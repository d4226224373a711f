package app.utils;

/** State of a check that may be on, off or partly on (some of its children on). */
public enum TriState {
    FALSE, TRUE, MIDDLE;

    /** Parent state from its children's: equal states stay, differing ones give MIDDLE; null (none yet) yields the other. */
    public static TriState and(TriState state, TriState other) {
        if (other == null || other == state) {
            return state;
        }
        return MIDDLE;
    }
}
