package t3.utils.connman.aihelper;

/**
 * The sampling temperatures offered for the helper's requests, from coherent to creative.
 */
public enum Temperature {
    PRECISE(0.2, "Precise"),
    BALANCED(0.7, "Balanced"),
    CREATIVE(1.0, "Creative");

    private final double temperature;
    private final String label;

    Temperature(double temperature, String label) {
        this.temperature = temperature;
        this.label = label;
    }

    public static Temperature getDefault() {
        return BALANCED;
    }

    public String getTemperatureString() {
        return temperature + " (" + label + ")";
    }
}
