package t3.sqlnosql.connection;

import org.apache.commons.lang3.StringUtils;

import t3.utils.table.LabelProviderBase;

/**
 * Shows blank or whitespace-only names as the "(enter a name)" placeholder. The tooltip shows the
 * raw value.
 */
class NameLabelProvider
        extends LabelProviderBase {

    public String trimOrDefaultName(String s) {
        String trimmed = StringUtils.trimToEmpty(s);
        if (trimmed.length() == 0) {
            trimmed = "(enter a name)";
        }
        return trimmed;
    }

    public String plainText(String stringData) {
        return stringData;
    }

    @Override
    public String getToolTipText(Object o) {
        return this.plainText((String) o);
    }

    @Override
    public String getText(Object o) {
        return this.trimOrDefaultName((String) o);
    }
}
