/*
 * Table column labels for connection options: each row is an option key, with its value read from
 * the dialog's connection, trimmed for the cell and raw for the tooltip.
 */
package t3.sqlnosql.connection;

import org.apache.commons.lang3.StringUtils;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class ConnectionPropertyLabelProvider extends ColumnLabelProvider {
	final SqlConnectionDialog editor;

	ConnectionPropertyLabelProvider(SqlConnectionDialog p) {
		editor = p;
	}

	@Override
	public String getToolTipText(Object o) {
		return getRawValue((String) o);
	}

	@Override
	public String getText(Object obj) {
		return getValueText((String) obj);
	}

	public String getValueText(String option) {
		String value = StringUtils.trimToEmpty((String) editor.connection.getOptions().get(option));
		// Only a non-empty key with a blank or missing value gets the prompt; an empty key stays
		// blank.
		if (option.length() != 0 && value.length() == 0)
			value = "(enter a value)";
		return value;
	}

	public String getRawValue(String option) {
		return (String) editor.connection.getOptions().get(option);
	}
}
