package t3.utils.ai.credentials;

import java.util.function.Consumer;

/**
 * A secret, such as an API key, held as characters and handed out only to a consumer.
 */
public class Secret {

    private final char[] chars;

    public Secret(char[] chars) {
        this.chars = chars;
    }

    public boolean isSet() {
        return chars.length != 0;
    }

    public void withChars(Consumer<char[]> consumer) {
        consumer.accept(chars);
    }
}
