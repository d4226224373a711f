/*
 * Maps ObjectPropertyAccessor's Object-typed hooks onto ConnectionRecord: the value name is the
 * record's name, setting a value renames the record, and the UUID hook gives the connection id as
 * text.
 */
package app.utils;

import java.util.UUID;

import app.utils.connman.ConnectionRecord;

public class ConnectionRecordPropertyAccessor extends ObjectPropertyAccessor
{
	protected String getUuidText(ConnectionRecord connectionRecord) {
		UUID uuid = connectionRecord.getConnectionId();
		// A record without a connection id yields the inherited nullUuidText instead of throwing.
		return (uuid == null ? nullUuidText : uuid.toString());
	}
	
	protected String getConnectionName(ConnectionRecord connectionRecord) {
		return connectionRecord.getName();
	}
	
	protected void setConnectionName(ConnectionRecord connectionRecord, String newConnectionName) {
		connectionRecord.setName(newConnectionName);
	}

	@Override
	public void setValue(Object obj, String value) {
		setConnectionName((ConnectionRecord) obj, value);
	}

	@Override
	public String getValueName(Object obj) {
		return getConnectionName((ConnectionRecord) obj);
	}

	@Override
	protected String getValueUuid(Object obj) {
		return getUuidText((ConnectionRecord) obj);
	}
}
