/*
 * Squash setting with SQUASH as its only mode.
 */
package app.utils.document;

public enum SquashMode {
    SQUASH
}
