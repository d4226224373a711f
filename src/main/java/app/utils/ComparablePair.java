/*
 * Commons Math Pair that can be sorted: it orders by the first element and breaks ties with the
 * second, each compared through its own compareTo.
 */
package app.utils;

import java.util.Map;

import org.apache.commons.math3.util.Pair;

public class ComparablePair extends Pair implements Comparable {
    
    public ComparablePair(Pair other) {
        super(other);
    }
    
    public ComparablePair(Comparable k, Comparable v) {
        super(k, v);
    }
    
    /**
     * Key and value are cast to Comparable, so an entry holding a non-Comparable key or value
     * throws ClassCastException here.
     */
    public ComparablePair(Map.Entry entry) {
        this((Comparable) entry.getKey(), (Comparable) entry.getValue());
    }

    public int compareToPair(ComparablePair other) {
        int firstCompare = ((Comparable) getFirst()).compareTo(other.getFirst());
        if (firstCompare == 0) {
            return ((Comparable) getSecond()).compareTo(other.getSecond());
        }
        return firstCompare;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument other than a ComparablePair throws ClassCastException. For example, (1,"b")
        // sorts after (1,"a") and before (2,"a").
        return compareToPair((ComparablePair) o);
    }
    
}
