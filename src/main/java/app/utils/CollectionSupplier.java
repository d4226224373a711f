package app.utils;

import java.util.Collection;

/**
 * Supplies a Collection of any type.
 */
@FunctionalInterface
public interface CollectionSupplier {
    /**
     * Returns a raw Collection, so callers must cast the elements themselves.
     */
    Collection get();
}
