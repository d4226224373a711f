package app.utils;

import org.apache.commons.text.StringEscapeUtils;

/** Text shown in HTML views. */
public final class TextUtils {

    /** The text as it is, escaped for an HTML view. */
    public static String toPlainText(String text) {
        return "<pre>" + StringEscapeUtils.escapeHtml4(text) + "</pre>";
    }
}
