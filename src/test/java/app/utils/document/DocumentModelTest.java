/*
 * Builds document trees from JSON through BsonConverter and checks, in one test, dotted and typed
 * path lookup, text search, sync anchors and top ancestors, the dominant field type across a
 * container, and an XStream round trip. The parse helper turns a JSON string into an org.bson
 * Document and then into a RootDocument, and the later steps reuse the nodes resolved in the
 * earlier ones.
 */
package app.utils.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.util.Pair;
import org.bson.Document;
import org.junit.jupiter.api.Test;

class DocumentModelTest {

    private static RootDocument parse(String json) {
        return BsonConverter.toDocument(Document.parse(json));
    }

    @Test
    void resolvesSearchesAndCountsTypes() {
        RootDocument ann = parse("{_id: 1, name: 'Ann', address: {city: 'Oslo', zip: 150}, tags: ['a', 'b']}");
        DocumentNode zip = ann.resolveDotted("address.zip");
        assertEquals("address.zip", zip.getPath());
        assertSame(ann, zip.getRoot());
        // Dotted paths step through array indices the same way as field names, so tags.1 is the
        // second element, 'b'.
        assertEquals("b", ann.valueAt("tags.1"));
        assertTrue(ann.resolveDotted("tags.0").isArrayItem());
        // typed resolution: the same names with another type resolve to nothing
        assertSame(zip, ann.resolveFromIndex(zip.getPathNodes(), 0));
        // The names match zip's path, but the leaf asks for STRING where zip holds an integer, so
        // the typed lookup finds no node and returns null.
        assertNull(ann.resolveFromIndex(List.of(new DocumentObject("address"), new DocumentNode("zip", FieldType.STRING)), 0));

        DocumentNode address = ann.resolveDotted("address");
        // The boolean turns case sensitivity on: 'OSLO' finds 'Oslo' when it is false and misses
        // when it is true.
        assertTrue(address.containsText("OSLO", false));
        assertFalse(address.containsText("OSLO", true));
        // Each match comes back as a start and end pair over the node's text, and (12, 16) spans
        // the four characters of the city.
        assertEquals(List.of(new Pair<>(12, 16)), address.findMatchPositions("oslo", false));

        zip.setSyncType(SyncType.SOURCE_ONLY_SOURCE_SIDE);
        address.setSyncType(SyncType.SOURCE_ONLY_SOURCE_SIDE);
        // With both zip and its parent marked SOURCE_ONLY_SOURCE_SIDE, the anchor returned for zip
        // is the parent address.
        assertSame(address, zip.getSyncAnchor());
        assertSame(ann, zip.getTopAncestor());
        DocumentNode top = new DocumentObject("top");
        // A chain built from nodes with no root still has a top ancestor: its outermost node.
        assertSame(top, new DocumentNode(new DocumentNode(top, "mid", FieldType.OBJECT), "leaf", FieldType.STRING).getTopAncestor());

        RootDocument bob = parse("{_id: 2, address: {zip: '0150'}}");
        DocumentContainer container = DocumentContainer.of("people");
        container.setDocuments(new ArrayList<>(List.of(ann, bob, parse("{_id: 3, address: {zip: 7}}"))));
        // zip is 150 for Ann, the string '0150' for Bob and 7 for the third document, so INT32
        // holds two of the three and wins.
        assertEquals(FieldType.INT32, container.dominantType("address.zip"));
        // The accessor is applied to each document's nodes, and the one whose value equals 2 is
        // bob, with _id 2.
        assertSame(bob, container.findByValue(2, DocumentNode::getValue));

        XStream xstream = new XStream();
        // XStream rejects types that are not allowed, so the app and bson packages are allowed
        // before the converters are registered.
        xstream.allowTypesByWildcard(new String[] {"app.**", "org.bson.**"});
        DocumentNode.registerConverters(xstream);
        RootDocument.registerConverters(xstream);
        RootDocument copy = (RootDocument) xstream.fromXML(xstream.toXML(ann));
        assertEquals("Oslo", copy.valueAt("address.city"));
        // Nodes of the deserialised copy point at the copy as their root, not at ann.
        assertSame(copy, copy.resolveDotted("address.city").getRoot());
    }
}
