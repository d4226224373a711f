/*
 * Keeps candidates as pairs of a value and its text, and returns the values whose text passes
 * every token. A token passes when its characters appear in the text in order, ignoring case, with
 * gaps allowed.
 */
package t3.utils.matching;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Finds the candidates whose text holds the letters of every token in order, ignoring case: "cst"
 * and "ord" both match "customer_orders".
 */
public class FuzzyMatcher<T> {

    /**
     * This is null until setCandidates is called, so match needs it set first.
     */
    private Collection<Map.Entry<T, String>> candidates;

    public void setCandidates(Collection<Map.Entry<T, String>> candidates) {
        this.candidates = candidates;
    }

    /**
     * An empty token list lets every candidate pass, and candidates keep their order.
     */
    public List<T> match(List<String> tokens) {
        return candidates.stream()
                .filter(c -> tokens.stream().allMatch(token -> matches(c.getValue(), token)))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    private static boolean matches(String text, String token) {
        String lowerText = text.toLowerCase(Locale.ROOT);
        int from = 0;
        for (char c : token.toLowerCase(Locale.ROOT).toCharArray()) {
            // For example, "cst" in "customer_orders" finds c at 0, s at 2 and t at 3, so it
            // matches. When a character is missing, indexOf gives -1, from becomes 0 and the token
            // fails. An empty token passes.
            from = lowerText.indexOf(c, from) + 1;
            if (from == 0) {
                return false;
            }
        }
        return true;
    }
}
