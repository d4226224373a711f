/*
 * Checks database and collection names against MongoDB's naming rules and returns each broken rule
 * as its own message, so an empty list means the name passes. A null or empty name returns at once
 * with that single message. checkCollection runs both validators first, so the server is only
 * asked about names that pass.
 */
package app.utils;

import com.google.common.base.Strings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.utils.connman.DatabaseConnection;

/**
 * MongoDB's rules for database and collection names; each broken rule gives one message.
 */
public final class NameValidator {

    /**
     * Each character is tested on its own and adds its own message in this string's order, so "a
     * b.c" yields one message for '.' and then one for the space.
     */
    private static final String DATABASE_FORBIDDEN = "/\\. \"$*<>:|?";

    private NameValidator() {
    }

    public static List<String> validateDatabaseName(String name) {
        List<String> errors = new ArrayList<>();
        if (Strings.isNullOrEmpty(name)) {
            errors.add("The database name must not be empty");
            return errors;
        }
        for (char c : DATABASE_FORBIDDEN.toCharArray()) {
            if (name.indexOf(c) >= 0) {
                errors.add("The database name must not contain '" + c + "'");
            }
        }
        if (name.indexOf('\0') >= 0) {
            errors.add("The database name must not contain the null character");
        }
        // The limit counts UTF-8 bytes, not chars: a 32-character name of two-byte letters is 64
        // bytes and fails.
        if (name.getBytes(StandardCharsets.UTF_8).length >= 64) {
            errors.add("The database name must be shorter than 64 bytes");
        }
        return errors;
    }

    public static List<String> validateCollectionName(String name) {
        List<String> errors = new ArrayList<>();
        if (Strings.isNullOrEmpty(name)) {
            errors.add("The collection name must not be empty");
            return errors;
        }
        if (name.indexOf('$') >= 0) {
            errors.add("The collection name must not contain '$'");
        }
        if (name.indexOf('\0') >= 0) {
            errors.add("The collection name must not contain the null character");
        }
        if (name.startsWith("system.")) {
            errors.add("The collection name must not start with 'system.'");
        }
        return errors;
    }

    /** Tells when the collection already exists on the connected server; valid names only. */
    public static Optional<String> checkCollection(DatabaseConnection connection, String database, String collection) {
        // A missing connection or an invalid name gives empty, the same as a free name, so this
        // result alone cannot tell those cases apart.
        if (connection == null || !validateDatabaseName(database).isEmpty() || !validateCollectionName(collection).isEmpty()) {
            return Optional.empty();
        }
        if (connection.listCollectionNames(database).contains(collection)) {
            return Optional.of("The collection '" + collection + "' already exists in the database '" + database + "'");
        }
        return Optional.empty();
    }
}
