/*
 * Tests lowercased text for an exact match against five true spellings and five false spellings.
 * Text in neither list, such as "on", makes both methods return false.
 */
package t3.utils.docsview.cells.editors;

import java.util.Arrays;
import java.util.List;

final class BooleanLiterals {

    private final List<String> trueValues = Arrays.asList(
            "1", "y", "yes", "t", "true");

    private final List<String> falseValues = Arrays.asList(
            "0", "n", "no", "f", "false");

    boolean  isTrue(String text){
        String value = text.toLowerCase();
        return trueValues.stream().anyMatch(v->v.equals(value));
    }

    boolean  isFalse(String text) {
        String value = text.toLowerCase();
        return falseValues.stream().anyMatch(v->v.equals(value));
    }

}
