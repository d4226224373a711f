/*
 * Converts SqlConnectionInfo to and from XML for XStream. Each plain setting becomes a child
 * element holding its text, and the options map and tunnel list are nested through the marshalling
 * context. Reading walks the child elements in any order into a new record and skips names it does
 * not know. Settings that are null are left out on writing, so on reading they keep whatever the
 * record's constructor set.
 */
package t3.sqlnosql.connection;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import t3.sqlnosql.SqlFormat;
import t3.utils.connman.model.HostEntry;

/**
 * Writes a SQL connection record as XML, one element per setting, and reads it back through the
 * record's own constructor.
 */
class SqlConnectionInfoConverter implements Converter {

    @Override
    public boolean canConvert(Class type) {
        return type == SqlConnectionInfo.class;
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        SqlConnectionInfo ci = (SqlConnectionInfo) source;
        write(writer, "id", ci.getConnectionId());
        write(writer, "name", ci.getName());
        write(writer, "folder", ci.getFolderId());
        // Format is written before hosts because reading the hosts parses each one with the
        // format's default port, which needs ci.format to be set already.
        write(writer, "format", ci.format.name());
        // Host names are joined by commas; an empty list writes an empty element, which read turns
        // back into no hosts.
        write(writer, "hosts", String.join(",", ci.getServerNames()));
        write(writer, "userName", ci.getUserName());
        write(writer, "password", ci.getPassword());
        write(writer, "database", ci.database);
        write(writer, "role", ci.role);
        write(writer, "serviceName", ci.serviceName);
        write(writer, "trustServerCertificate", ci.trustServerCertificate);
        write(writer, "savePassword", ci.savePassword);
        write(writer, "connectedAt", ci.getConnectedAt());
        writer.startNode("options");
        context.convertAnother(ci.options);
        writer.endNode();
        writer.startNode("tunnels");
        context.convertAnother(ci.tunnels);
        writer.endNode();
    }

    /**
     * Writes nothing for null, so an absent element means the setting was null; any other value is
     * stored as its toString text.
     */
    private static void write(HierarchicalStreamWriter writer, String name, Object value) {
        if (value != null) {
            writer.startNode(name);
            writer.setValue(value.toString());
            writer.endNode();
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        SqlConnectionInfo ci = new SqlConnectionInfo();
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String node = reader.getNodeName();
            if (node.equals("options")) {
                // These two are nested structures rather than text, so they are read back through
                // the context as a HashMap and an ArrayList.
                ci.options = (HashMap) context.convertAnother(ci, HashMap.class);
            } else if (node.equals("tunnels")) {
                ci.tunnels = (List) context.convertAnother(ci, ArrayList.class);
            } else {
                read(ci, node, reader.getValue());
            }
            reader.moveUp();
        }
        return ci;
    }

    private static void read(SqlConnectionInfo ci, String node, String value) {
        // An element name with no case is ignored, and the record keeps its value for that
        // setting.
        switch (node) {
            case "id" -> ci.setConnectionId(UUID.fromString(value));
            case "name" -> ci.setName(value);
            case "folder" -> ci.setFolderId(UUID.fromString(value));
            case "format" -> ci.format = SqlFormat.valueOf(value);
            // Blank pieces are dropped, so "a,,b" gives two hosts and an empty value gives none;
            // each remaining piece is parsed with the format's default port.
            case "hosts" -> ci.setHosts(Arrays.stream(value.split(",")).filter(host -> !host.isBlank())
                    .map(host -> HostEntry.parse(host, ci.format.getDefaultPort())).toList());
            case "userName" -> ci.setUserName(value);
            case "password" -> ci.setPassword(value, true);
            case "database" -> ci.database = value;
            case "role" -> ci.role = value;
            case "serviceName" -> ci.serviceName = value;
            case "trustServerCertificate" -> ci.trustServerCertificate = Boolean.parseBoolean(value);
            case "savePassword" -> ci.savePassword = Boolean.parseBoolean(value);
            case "connectedAt" -> ci.setConnectedAt(Instant.parse(value));
        }
    }
}
