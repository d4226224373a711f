package t3.exceptions;

/**
 * A saved file whose content cannot be read back, e.g. an unknown version.
 */
public class InvalidFileException extends RuntimeException {

    public InvalidFileException(String message) {
        super(message);
    }
}
