/*
 * Shows the dashed "drop fields here" row that stands in for an empty sort list. Double-clicks on
 * its blank labels go to DoubleClickAdapter, and clicks on the add icon go to
 * SortAddIconMouseListener. Text dropped on the panel goes to SortFieldDropListener. Its callback
 * records this row as the container's drop target row and then calls moveRow, the same pair of
 * calls a SortFieldEditor row makes. Colors are set once at construction: each label copies the
 * panel's white background.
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
 * A panel for an empty sort list.
 *
 */
public class DropPlaceholder extends SortItem {

    protected final Label dropLabel;
    
    protected final Label addIcon;
    
    protected final Label hintLabel;
    
    protected final Label spacerLabel;
    
    public DropPlaceholder(Composite parent, SortContainer container) {

        super(parent, SWT.NONE, container);
        
        // Four columns hold the four labels below, in order: drop label, add icon, hint and
        // spacer.
        setLayout(GridLayoutBuilder.empty()
                .columns(4)
                .equalWidth(false)
                .spacing(5, 5)
                .margins(5, 5)
                .build());
        
        // White must be set before the labels are created, because each label copies
        // getBackground() right after it is made.
        setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        
        // The frame is drawn on each paint from the current bounds, so it follows the
        // placeholder's size as the list resizes.
        addPaintListener(e -> {
            
            final Rectangle rect = getBounds();
            
            e.gc.setAntialias(SWT.ON);
            e.gc.setLineStyle(SWT.LINE_DASH);
            e.gc.setLineWidth(2);
            e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
            e.gc.drawRectangle(0, 0, rect.width, rect.height);
        });
        
        // The drop label and the spacer both grab horizontal space, which keeps the add icon and
        // the hint centred between them.
        dropLabel = new Label(this, SWT.NONE);
        dropLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        
        dropLabel.addMouseListener(new DoubleClickAdapter(this));
        dropLabel.setBackground(getBackground());
        
        addIcon = new Label(this, SWT.NONE);
        addIcon.setImage(IconProvider.getImage(Icon.Add));
        addIcon.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .build());
        
        // Only the add icon has its own listener; the drop label, the hint and the spacer share
        // the DoubleClickAdapter behavior.
        addIcon.addMouseListener(new SortAddIconMouseListener(this));
        addIcon.setBackground(getBackground());
        
        hintLabel = new Label(this, SWT.NONE);
        hintLabel.setText("Drag and drop fields here or double-click");
        hintLabel.setBackground(getBackground());
        hintLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.CENTER, SWT.CENTER)
                .build());
        
        hintLabel.addMouseListener(new DoubleClickAdapter(this));
        
        spacerLabel = new Label(this, SWT.NONE);
        spacerLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        spacerLabel.setBackground(getBackground());
        
        spacerLabel.addMouseListener(new DoubleClickAdapter(this));
            
        final DropTarget target = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
        target.setTransfer(new Transfer[] {TextTransfer.getInstance()});
        // The placeholder is recorded as the drop target row before moveRow is called, the same
        // order SortFieldEditor uses for its own drop target.
        target.addDropListener(new SortFieldDropListener(this, node -> {
            container.setDropTargetRow(this);
            container.moveRow(node);
        }));
    }
    
    private void applyColors(Color backgroundColor, Color foregroundColor) {
        
        dropLabel.setBackground(backgroundColor);
        addIcon.setBackground(backgroundColor);
        hintLabel.setBackground(backgroundColor);
        spacerLabel.setBackground(backgroundColor);
        
        dropLabel.setForeground(foregroundColor);
        addIcon.setForeground(foregroundColor);
        hintLabel.setForeground(foregroundColor);
        spacerLabel.setForeground(foregroundColor);
    }
}
