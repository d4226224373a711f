/*
 * Builds a composite framed by a dashed, rounded outline that holds three children: a header
 * label, a body composite that callers fill through applyToBody, and a footer label. The frame is
 * drawn by a paint listener on every repaint rather than by a child widget. The colour setters are
 * overridden so that header, body and footer take whatever background and foreground the panel
 * itself is given.
 */
package app.belvenor.ui;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

/**
 * Presents a dashed rounded rectangle holding a header label, a centred body
 * composite and a footer label.
 */
public class RoundedFramePanel extends Composite {
    private final Label headerLabel;
    private final Composite bodyPanel;
    private final Label footerLabel;

    public RoundedFramePanel(Composite parent) {
        super(parent, SWT.NONE);

        setLayoutData(LayoutDataBuilder.fillDefaults()
            .grab(true, true)
            .build());

        addPaintListener(
            e -> {
                Point size = getSize();
                int offset = WidgetUtils.scale(3);

                e.gc.setLineStyle(SWT.LINE_DASH);
                e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
                // The whole client area is filled with the current background colour first, so
                // each repaint draws the dashed outline onto a fresh surface.
                e.gc.fillRectangle(0, 0, size.x, size.y);
                // The outline is inset by the scaled offset on every side, with corner arcs twice
                // that size; if scale returns 3 on a 200x100 panel, it is drawn at (3,3) with
                // width 193 and height 93, and the extra minus one keeps the right and bottom
                // edges inside the area.
                e.gc.drawRoundRectangle(offset, offset, size.x - (2 * offset) - 1, size.y - (2 * offset) - 1, 2 * offset, 2 * offset);
            }
        );

        setLayout(GridLayoutBuilder.compact()
            .spacing(-1, 20)
            .margins(10, 10)
            .build());

        headerLabel = new Label(this, SWT.NONE);
        headerLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
            .grab(true, true)
            .build());

        bodyPanel = new Composite(this, SWT.NONE);
        bodyPanel.setLayout(GridLayoutBuilder.compact()
            .spacing(-1, 20)
            .build());
        // Centring the body while grabbing only horizontal space lets the header and footer labels
        // take up the extra height around it.
        bodyPanel.setLayoutData(LayoutDataBuilder.fillDefaults()
            .align(SWT.CENTER, SWT.CENTER)
            .grab(true, false)
            .build());

        footerLabel = new Label(this, SWT.NONE);
        footerLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
            .grab(true, true)
            .build());
    }

    /**
     * Hands the body composite to the caller's consumer, so the caller can add widgets inside the
     * frame without the panel exposing its field.
     */
    public void applyToBody(Consumer action) {
        action.accept(bodyPanel);
    }

    @Override
    public void setBackground(Color colour) {
        super.setBackground(colour);

        headerLabel.setBackground(colour);
        bodyPanel.setBackground(colour);
        footerLabel.setBackground(colour);
    }

    @Override
    public void setForeground(Color colour) {
        super.setForeground(colour);

        headerLabel.setForeground(colour);
        bodyPanel.setForeground(colour);
        footerLabel.setForeground(colour);
    }
}
