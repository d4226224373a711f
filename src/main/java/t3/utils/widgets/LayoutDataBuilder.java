/*
 * A fluent wrapper around one GridData. A factory method picks the starting alignments with no
 * grabbing, each setter writes a pair of fields and returns the builder, and build hands out that
 * same GridData.
 */
package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * Builds the GridData of one control step by step.
 */
public final class LayoutDataBuilder
{
    /**
     * The single instance that every setter changes and build returns; building twice yields the
     * same object, so controls built from one builder share their layout data.
     */
    private final GridData data;

    private LayoutDataBuilder(int horizontalAlignment, int verticalAlignment)
    {
        // Both grab flags start false; spans, hints, indents and minimum sizes keep GridData's own
        // defaults until they are set.
        data = new GridData(horizontalAlignment, verticalAlignment, false, false);
    }

    /**
     * Both directions fill their cell and nothing grabs extra space.
     */
    public static LayoutDataBuilder fillDefaults()
    {
        return new LayoutDataBuilder(SWT.FILL, SWT.FILL);
    }

    /**
     * SWT's own GridData defaults: left-aligned and vertically centred.
     */
    public static LayoutDataBuilder swtDefaults()
    {
        return new LayoutDataBuilder(SWT.BEGINNING, SWT.CENTER);
    }

    /**
     * Replaces the factory's alignments, e.g. fillDefaults().align(SWT.FILL, SWT.CENTER) fills the
     * width but centres vertically.
     */
    public LayoutDataBuilder align(int horizontalAlignment, int verticalAlignment)
    {
        data.horizontalAlignment = horizontalAlignment;
        data.verticalAlignment = verticalAlignment;
        return this;
    }

    public LayoutDataBuilder grab(boolean horizontal, boolean vertical)
    {
        data.grabExcessHorizontalSpace = horizontal;
        data.grabExcessVerticalSpace = vertical;
        return this;
    }

    public LayoutDataBuilder span(int horizontalSpan, int verticalSpan)
    {
        data.horizontalSpan = horizontalSpan;
        data.verticalSpan = verticalSpan;
        return this;
    }

    /**
     * SWT.DEFAULT for either value keeps the computed size in that direction.
     */
    public LayoutDataBuilder hint(int widthHint, int heightHint)
    {
        data.widthHint = widthHint;
        data.heightHint = heightHint;
        return this;
    }

    public LayoutDataBuilder indent(int horizontalIndent, int verticalIndent)
    {
        data.horizontalIndent = horizontalIndent;
        data.verticalIndent = verticalIndent;
        return this;
    }

    public LayoutDataBuilder minSize(int minimumWidth, int minimumHeight)
    {
        data.minimumWidth = minimumWidth;
        data.minimumHeight = minimumHeight;
        return this;
    }

    public GridData build()
    {
        return data;
    }
}
