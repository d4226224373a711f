package t3.utils.connman.aihelper;

/**
 * The AI service the helper sends its requests to.
 */
public enum FieldOccurrence {
    OPENAI("OpenAI"),
    AZURE("Azure AI");

    private final String model;

    FieldOccurrence(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
