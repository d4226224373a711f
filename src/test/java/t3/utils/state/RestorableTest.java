/*
 * Round-trips a nested Panel through a snapshot map and restores it. Panel.getState writes its
 * text and, under the "part" key, its part's state. PanelState.createRestorable rebuilds the
 * Panel, prefixing the text with the "prefix" argument, and restores the part with the same
 * arguments while its own snapshot is still being restored. OtherState shares PanelState's kind
 * but not its type.
 */
package t3.utils.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

class RestorableTest {

    /** A restorable holding a text and, optionally, a part restored under its subordinate key. */
    public static class Panel implements Restorable {
        final String text;
        final Panel part;

        Panel(String text, Panel part) {
            this.text = text;
            this.part = part;
        }

        public static String getSubordinateStateKey() {
            return "part";
        }

        @Override
        public Snapshot getState() {
            PanelState state = new PanelState();
            state.put("text", text);
            if (part != null) {
                // The part's state is nested under the subordinate key, so an inner Panel without
                // a part writes only its text.
                state.put(getSubordinateStateKey(), part.serialize(state));
            }
            return state;
        }
    }

    public static class PanelState extends Snapshot {
        public PanelState() {
        }

        public PanelState(Map values) {
            super(values);
        }

        /**
         * Kind 7 is shared with OtherState, which differs by its type alone.
         */
        @Override public int getKind() { return 7; }

        @Override public String getType() { return "PanelState"; }

        @Override
        public Restorable createRestorable(ArgMap args) {
            // the part finds its own saved state while this snapshot is being restored
            return new Panel(args.get("prefix") + (String) get("text"), Restorable.restore(Panel.class, args));
        }
    }

    /** Same kind as PanelState, told apart by its type only. */
    public static class OtherState extends PanelState {
        public OtherState(Map values) {
            super(values);
        }

        @Override public String getType() { return "OtherState"; }

        @Override
        public Restorable createRestorable(ArgMap args) {
            return new Panel("other", null);
        }
    }

    @Test
    void snapshotRestoresByKindToAnEqualState() {
        Map<String, Object> saved = new Panel("outer", new Panel("inner", null)).getState().toMap();
        // An OtherState exists before restoring, yet "outer" rather than "other" is expected
        // below, so a second class of the same kind must not take over the restore.
        new OtherState(Map.of());

        Panel restored = Restorable.restore(Panel.class, saved, new ArgMap("prefix", ""));

        assertEquals("outer", restored.text);
        assertEquals("inner", restored.part.text);
        assertNull(restored.part.part);
        // Saving the restored Panel again must give the very map it came from, nested part
        // included.
        assertEquals(saved, restored.getState().toMap());
        // The inner Panel gets the prefix too, since its restore receives the outer Panel's
        // arguments.
        assertEquals("> inner", Restorable.restore(Panel.class, saved, new ArgMap("prefix", "> ")).part.text);
        assertNull(Restorable.restore(Panel.class, new ArgMap()), "nothing is being restored");
    }
}
