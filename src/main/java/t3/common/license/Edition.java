package t3.common.license;

/**
 * Product editions, from the fewest features to the most.
 */
public enum Edition {
    FREE("Free"), COMMUNITY("Community"), PRO("Pro"), ULTIMATE("Ultimate");

    private final String name;

    Edition(String name) {
        this.name = name;
    }

    public String displayString() {
        return name;
    }

    public String getFullAppDisplayString() {
        return "Orbit Console " + name;
    }
}
