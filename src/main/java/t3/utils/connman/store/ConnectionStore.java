/*
 * Implements RecordSource with XStream. It stores each descriptor's node index as index.xml and
 * each record as <id>.xml in the descriptor's directory. All file access goes through the xstream
 * instance built by createXStream, and every public method is synchronized on the store. IO
 * failures surface as UncheckedIOException.
 */
package t3.utils.connman.store;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.utils.connman.TagSetConverter;
import t3.sqlnosql.connection.SqlConnectionInfo;
import t3.resources.ResourceDescriptor;
import t3.resources.model.ResourceNode;

/**
 * Saves connection records as XML files: index.xml for the tree and one file per record.
 */
public class ConnectionStore implements RecordSource {
    private final XStream xstream = createXStream();

    /** An XStream that reads and writes connection records and nothing else. */
    public static XStream createXStream() {
        XStream xstream = new XStream();
        // Permits XStream to read only types whose class names match these package patterns.
        xstream.allowTypesByWildcard(new String[] {"app.**", "t3.**", "com.mongodb.**"});
        xstream.registerConverter(new TagSetConverter(xstream.getMapper()));
        // Lets SqlConnectionInfo register its converters on this XStream.
        SqlConnectionInfo.registerConverters(xstream);
        return xstream;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized List<ResourceNode> readIndex(ResourceDescriptor descriptor) {
        Path index = descriptor.getDirectory().resolve("index.xml");
        // A missing index file gives an empty, changeable list, as for a new store.
        return Files.isRegularFile(index) ? (List<ResourceNode>) read(index) : new ArrayList<>();
    }

    @Override
    public synchronized void writeIndex(ResourceDescriptor descriptor, List<ResourceNode> nodes) {
        // Writes a copy as a plain ArrayList, so the type of the written list does not depend on
        // the caller's list class.
        write(descriptor.getDirectory().resolve("index.xml"), new ArrayList<>(nodes));
    }

    @Override
    public synchronized Object readContent(ResourceDescriptor descriptor, UUID id) {
        return read(descriptor.getDirectory().resolve(id + ".xml"));
    }

    @Override
    public synchronized void writeContent(ResourceDescriptor descriptor, UUID id, Object content) {
        write(descriptor.getDirectory().resolve(id + ".xml"), content);
    }

    @Override
    public synchronized void deleteContent(ResourceDescriptor descriptor, UUID id) {
        try {
            // Deleting a file that is not there is not an error.
            Files.deleteIfExists(descriptor.getDirectory().resolve(id + ".xml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object read(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return xstream.fromXML(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void write(Path file, Object content) {
        try {
            // Creates the descriptor's directory on the first write.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                xstream.toXML(content, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
