package app.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class LiteralUtilsTest {

    @Test
    void parsesShellLiterals() {
        assertEquals("a\tb\"'c\\d", LiteralUtils.parseLiteral("'a\\tb\\\"\\'c\\\\d'"));
        assertEquals("AAB\u00e9", LiteralUtils.parseLiteral("\"\\101\\x41\\u0042\\u00e9\""));
        assertEquals("\u00018\u00277qx", LiteralUtils.parseLiteral("'\\18\\477\\qx'"));
        assertEquals("\\x41", LiteralUtils.parseLiteral("'\\\\x41'"));
        assertEquals("line\nnext", LiteralUtils.parseLiteral("'line\\nnext'"));
        assertNull(LiteralUtils.parseLiteral("null"));
        assertEquals("12", LiteralUtils.toName(LiteralUtils.parseLiteral("12")));
    }
}
