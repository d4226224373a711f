/*
 * Immutable pair of ints with value equality, usable as a hash key.
 */
package t3.utils.query.explain;

import java.util.Objects;

public class IntPair {

    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes means a subclass instance never equals an IntPair, even with the same
        // values.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IntPair other = (IntPair) obj;
        return first == other.first && second == other.second;
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

}
