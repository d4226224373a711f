package app.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

class StringUnescaper {
    
    private String remaining;
    private final StringBuilder result;
    
    final static Map escapeSequences = new HashMap();
    
    static {
        escapeSequences.put("\\b", '\b');
        escapeSequences.put("\\f", '\f');
        escapeSequences.put("\\n", '\n');
        escapeSequences.put("\\r", '\r');
        escapeSequences.put("\\t", '\t');
        escapeSequences.put("\\v", '\u000B');
        escapeSequences.put("\\0", '\0');
        escapeSequences.put("\\\'", '\'');
        escapeSequences.put("\\\"", '\"');
        escapeSequences.put("\\\\", '\\');
    }

    public StringUnescaper(String remaining) {
        this.remaining = remaining;
        this.result = new StringBuilder();
    }

    public String unescape() {
        while (!remaining.isEmpty()) {
            unescapeNext();
        }
        return result.toString();
    }

    private void unescapeNext() {
        Matcher m;
        if ((m = EscapePatterns.OCTAL_ESCAPE.matcher(remaining)).matches()) {
            String digits = m.group(1);
            result.append((char) Integer.parseInt(digits, 8));
            remaining = remaining.substring(m.end(1));
        }
        else if ((m = EscapePatterns.HEX_ESCAPE.matcher(remaining)).matches()) {
            String digits = m.group(1);
            result.append((char) Integer.parseInt(digits, 16));
            remaining = remaining.substring(m.end(1));
        }
        else if ((m = EscapePatterns.UNICODE_ESCAPE.matcher(remaining)).matches()) {
            String digits = m.group(1);
            result.append((char) Integer.parseInt(digits, 16));
            remaining = remaining.substring(m.end(1));
        }
        else {
            for (Map.Entry<String, Character> entry : ((Map<String, Character>) escapeSequences).entrySet()){
                String escSeq = entry.getKey();
                Character ch = entry.getValue();
                if(remaining.startsWith(escSeq)) {
                    result.append(ch);
                    remaining = remaining.substring(escSeq.length());
                    return;
                }
            }
            
            // a lone backslash is dropped
            if(remaining.startsWith("\\")) {
                remaining = remaining.substring(1);
            }
            else {
                result.append(remaining.charAt(0));
                remaining = remaining.substring(1);
            }
        }
    }

}
