/*
 * Builds a white hint row for the sort editor: a dashed outline, an add icon and an instruction
 * label. Double-clicking any of the three labels adds an empty sort field through the owning
 * container. The add icon has its own listener. The panel is also a text drop target, and a
 * dropped node is moved into the position just above this panel.
 */
package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Panel with a dashed 2-px border, an {@code +} icon and helper text inviting
 * the user to drag and drop fields or double-click. Also acts as a drop target.
 */
public class DropHintPanel extends SortItem {
    protected final Label dropLabel;
    protected final Label addIcon;
    protected final Label hintLabel;
    protected final Label spacerLabel;

    public DropHintPanel(Composite parent, SortContainer context) {
        super(parent, SWT.NONE, context);
        // The four columns are the drop label, icon, hint and spacer. Only the first and last
        // columns grab spare width, so extra space is split between them and the icon and hint
        // stay centred.
        this.setLayout(GridLayoutBuilder.empty()
                .columns(4)
                .equalWidth(false)
                .spacing(5, 5)
                .margins(5, 5)
                .build());
        this.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        // The dashed outline is redrawn on every paint over the panel's full size. It uses 2 px
        // dark-gray strokes with antialiasing.
        this.addPaintListener(paintEvent -> {
            Rectangle clientArea = getBounds();
            paintEvent.gc.setAntialias(SWT.ON);
            paintEvent.gc.setLineStyle(SWT.LINE_DASH);
            paintEvent.gc.setLineWidth(2);
            paintEvent.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
            paintEvent.gc.drawRectangle(0, 0, clientArea.width, clientArea.height);
        });
        this.dropLabel = new Label(this, SWT.NONE);
        // The panel background is set to white before any child is created. This lets each label
        // copy it through getBackground() and blend into the panel.
        dropLabel.setBackground(getBackground());
        dropLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        // The drop, hint and spacer labels share the double-click behaviour, so a double-click
        // almost anywhere on the row adds a field.
        dropLabel.addMouseListener(new DoubleClickAdapter(this));
        this.addIcon = new Label(this, SWT.NONE);
        addIcon.setImage(IconProvider.getImage(Icon.Add));
        addIcon.setBackground(getBackground());
        addIcon.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .build());
        // The icon gets a separate listener instead of the double-click adapter.
        addIcon.addMouseListener(new SortAddIconMouseListener(this));
        this.hintLabel = new Label(this, SWT.NONE);
        hintLabel.setText("Drag and drop fields here or double-click");
        hintLabel.setBackground(getBackground());
        hintLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.CENTER, SWT.CENTER)
                .build());
        hintLabel.addMouseListener(new DoubleClickAdapter(this));
        this.spacerLabel = new Label(this, SWT.NONE);
        spacerLabel.setBackground(getBackground());
        spacerLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        spacerLabel.addMouseListener(new DoubleClickAdapter(this));
        // The drop target accepts copy, move and default operations, but only text transfers. When
        // a node is dropped, this panel is set as the container's drop target row before moveRow
        // runs. moveRow inserts the node just above the target row, so a dropped row lands
        // directly above this panel.
        DropTarget dropTarget = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
        dropTarget.setTransfer(new Transfer[]{TextTransfer.getInstance()});
        dropTarget.addDropListener(new SortFieldDropListener(this, node -> {
            context.setDropTargetRow(this);
            context.moveRow(node);
        }));
    }

    private void setColors(Color bgColor, Color fgColor) {
        this.dropLabel.setBackground(bgColor);
        this.addIcon.setBackground(bgColor);
        this.hintLabel.setBackground(bgColor);
        this.spacerLabel.setBackground(bgColor);
        this.dropLabel.setForeground(fgColor);
        this.addIcon.setForeground(fgColor);
        this.hintLabel.setForeground(fgColor);
        this.spacerLabel.setForeground(fgColor);
    }
}
