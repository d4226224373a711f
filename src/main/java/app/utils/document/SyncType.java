package app.utils.document;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

import t3.utils.gui.theming.Theme;

public enum SyncType {
    /**
     * Anything about identical documents.
     */
    IDENTICAL,
    /**
     * Document exists only on source side. Applies to whole subtrees.
     */
    SOURCE_ONLY,
    /**
     * Document exists only on source side. Complementary to {@link #SOURCE_ONLY_TARGET_SIDE}.
     */
    SOURCE_ONLY_SOURCE_SIDE,
    /**
     * A source-only entry from the target's view.
     */
    SOURCE_ONLY_TARGET_SIDE,

    /**
     * Document exists only on target side. Applies to whole subtrees.
     */
    TARGET_ONLY,
    /**
     * A target-only entry from the source's view.
     */
    TARGET_ONLY_SOURCE_SIDE,
    /**
     * Document exists only on target-side. Complementary to {@link #TARGET_ONLY_SOURCE_SIDE}.
     */
    TARGET_ONLY_TARGET_SIDE,

    /**
     * Document differs between source and target
     */
    DIFFERING,
    DIFFERING_SOURCE_SIDE,
    DIFFERING_TARGET_SIDE;

    /**
     * Per-constant colour, set only by initColours and null before that. IDENTICAL never receives
     * one.
     */
    private Color syncColour;

    /**
     * The background colour indicating documents that differ between source and target
     */
    public static Color differingColour = null;

    /**
     * The background colour indicating documents that are source-only
     */
    public static Color sourceOnlyColour = null;

    /**
     * The background colour indicating documents that are target-only
     */
    public static Color targetOnlyColour = null;

    /**
     * @return the colour representing this type. May be null.
     */
    public Color getSyncColour() {
        return syncColour;
    }

    /**
     * The constants keep references to these colours after disposal until initColours runs again.
     * The static fields are not reset to null.
     */
    public static void dispose() {
        if (differingColour != null) {
            differingColour.dispose();
        }
        if (sourceOnlyColour != null) {
            sourceOnlyColour.dispose();
        }
        if (targetOnlyColour != null) {
            targetOnlyColour.dispose();
        }
    }

    /**
     * @param color the color representing this type. May be null.
     */
    public void setSyncColour(final Color color) {
        this.syncColour = color;
    }

    /**
     * Initialise colours
     */
    public static void initColours() {
        // Display.getCurrent is null off the SWT UI thread, so this must run on that thread.
        final Display display = Display.getCurrent();

        // The theme key takes precedence, and the system colour is the fallback.
        differingColour = Theme.getColor("dcs-differing-pair-background", display.getSystemColor(SWT.COLOR_YELLOW));
        sourceOnlyColour = Theme.getColor("dcs-no-target-match-background", display.getSystemColor(SWT.COLOR_GREEN));
        targetOnlyColour = Theme.getColor("dcs-no-source-match-background", display.getSystemColor(SWT.COLOR_RED));

        SOURCE_ONLY.setSyncColour(sourceOnlyColour);
        SOURCE_ONLY_SOURCE_SIDE.setSyncColour(sourceOnlyColour);
        SOURCE_ONLY_TARGET_SIDE.setSyncColour(sourceOnlyColour);

        TARGET_ONLY.setSyncColour(targetOnlyColour);
        TARGET_ONLY_SOURCE_SIDE.setSyncColour(targetOnlyColour);
        TARGET_ONLY_TARGET_SIDE.setSyncColour(targetOnlyColour);

        DIFFERING.setSyncColour(differingColour);
        DIFFERING_SOURCE_SIDE.setSyncColour(differingColour);
        DIFFERING_TARGET_SIDE.setSyncColour(differingColour);
    }

    /**
     * Holds only the side-specific variants, not the subtree-wide SOURCE_ONLY and TARGET_ONLY.
     * getSyncAnchor uses this set.
     */
    public static final Set ONE_SIDE_ONLY = EnumSet.of(SyncType.SOURCE_ONLY_SOURCE_SIDE,
        SyncType.SOURCE_ONLY_TARGET_SIDE,
        SyncType.TARGET_ONLY_SOURCE_SIDE,
        SyncType.TARGET_ONLY_TARGET_SIDE
    );

    public static final Set ONE_SIDE_OTHER_SIDE_ONLY = EnumSet.of(SyncType.SOURCE_ONLY_TARGET_SIDE,
        SyncType.TARGET_ONLY_SOURCE_SIDE
    );

    public static final Set IDENTICAL_OR_DIFFERING = EnumSet.of(SyncType.IDENTICAL,
        SyncType.DIFFERING,
        SyncType.DIFFERING_SOURCE_SIDE,
        SyncType.DIFFERING_TARGET_SIDE
    );

    /**
     * Swaps source side and target side. Example: TARGET_ONLY_SOURCE_SIDE gives
     * TARGET_ONLY_TARGET_SIDE. IDENTICAL, DIFFERING, SOURCE_ONLY and TARGET_ONLY return
     * themselves.
     */
    public SyncType getOtherSideType() {
        switch (this) {
        case SOURCE_ONLY_SOURCE_SIDE:
            return SOURCE_ONLY_TARGET_SIDE;
        case SOURCE_ONLY_TARGET_SIDE:
            return SyncType.SOURCE_ONLY_SOURCE_SIDE;
        case TARGET_ONLY_SOURCE_SIDE:
            return SyncType.TARGET_ONLY_TARGET_SIDE;
        case TARGET_ONLY_TARGET_SIDE:
            return SyncType.TARGET_ONLY_SOURCE_SIDE;
        case DIFFERING_SOURCE_SIDE:
            return DIFFERING_TARGET_SIDE;
        case DIFFERING_TARGET_SIDE:
            return DIFFERING_SOURCE_SIDE;
        }
        return this;
    }

}
