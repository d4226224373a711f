/*
 * Names the wizard page kinds, each with display text, and maps that text back to a constant.
 */
package t3.eldanex.gui.activation2;

import java.util.Arrays;
import java.util.Objects;

public enum WizardPageId
{
    Eula("EULA"),
    ProductActivation("Product activation"),
    LoginPage("Login / Registration"),
    Finish("Finish"),
    ;

    private final String txt;

    WizardPageId(String txt) {
        this.txt = txt;
    }

    public String getText() {
        return txt;
    }

    /**
     * Matches display text exactly and case-sensitively, returning the first match, or null for
     * unknown or null text; for example, "Finish" gives Finish and "finish" gives null.
     */
    public static WizardPageId fromString(String name) {
        return Arrays.stream(WizardPageId.values())
                .filter(v -> Objects.equals(v.getText(), name))
                .findFirst()
                .orElse(null);
    }
}
