package t3.utils.connman.aihelper;

/**
 * The AI service the helper sends its requests to.
 */
public enum AiModel {
    OPENAI("OpenAI"),
    AZURE("Azure AI");

    private final String model;

    AiModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
