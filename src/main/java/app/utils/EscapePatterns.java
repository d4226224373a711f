package app.utils;

import java.util.regex.Pattern;

/** Escape sequences at the start of a text; group 1 holds the digits of the code. */
final class EscapePatterns {
    static final Pattern OCTAL_ESCAPE = Pattern.compile("\\\\([0-3][0-7]{0,2}|[4-7][0-7]?).*", Pattern.DOTALL);
    static final Pattern HEX_ESCAPE = Pattern.compile("\\\\x(\\p{XDigit}{2}).*", Pattern.DOTALL);
    static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u(\\p{XDigit}{4}).*", Pattern.DOTALL);
}
