/*
 * Single-method interface supplying a display string, usable as a lambda.
 */
package app.utils.document;

@FunctionalInterface
public interface HumanReadable {

    String getHumanReadableDisplayString();

}
