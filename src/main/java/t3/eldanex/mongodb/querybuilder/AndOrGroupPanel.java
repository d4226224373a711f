/*
 * Builds the entry row of a query group: a panel framed by a dashed line, with blank labels and an
 * add icon that react to the mouse, and a link that adds a nested AND/OR group. Text dropped
 * anywhere on the panel goes to GroupDropListener. Its callback first makes this panel the group's
 * drop anchor and then calls dropNode, so the group inserts the new node relative to this panel.
 * Colors follow the owning group's background through updateColors, which FilterNode.setLabel also
 * calls.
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
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * A composite used to define an AND/OR group.
 *
 */
public class AndOrGroupPanel extends FilterNode {

    protected Link andOrLink;
    
    protected Label dropLabel;
    
    protected Label addIcon;
    
    protected Label hintLabel;
    
    protected Label spacerLabel;
    
    public AndOrGroupPanel(Composite parent, QueryGroup group) {

        super(parent, SWT.NONE, group);
        
        // Five columns hold the five child controls created below, in order: drop label, add icon,
        // hint, spacer and link.
        setLayout(GridLayoutBuilder.empty()
                .columns(5)
                .equalWidth(false)
                .spacing(5, 5)
                .margins(5, 5)
                .build());
        
        // The frame is drawn again on each paint from the current bounds, so it follows resizing;
        // only the width and height of the bounds are used, and the origin is the panel's own 0,0.
        addPaintListener(e -> {
            
            final Rectangle rect = getBounds();
            
            e.gc.setAntialias(SWT.ON);
            e.gc.setLineStyle(SWT.LINE_DASH);
            e.gc.setLineWidth(2);
            e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
            e.gc.drawRectangle(0, 0, rect.width, rect.height);
        });
        
        // The drop label and the spacer both grab horizontal space, so the icon and hint sit
        // between two stretching gaps while the link keeps its natural width.
        dropLabel = new Label(this, SWT.NONE);
        dropLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        
        // The same kind of GroupDropLabelMouseListener goes on the drop label, the hint and the
        // spacer, so a click on any blank part of the row acts the same way.
        dropLabel.addMouseListener(new GroupDropLabelMouseListener(this));
        
        addIcon = new Label(this, SWT.NONE);
        addIcon.setImage(IconProvider.getImage(Icon.Add));
        addIcon.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .build());
        
        addIcon.addMouseListener(new GroupAddIconMouseListener(this));
        
        hintLabel = new Label(this, SWT.NONE);
        hintLabel.setText("Drag and drop field here or double-click");
        hintLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.CENTER, SWT.CENTER)
                .build());
        
        hintLabel.addMouseListener(new GroupDropLabelMouseListener(this));
        
        spacerLabel = new Label(this, SWT.NONE);
        spacerLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        
        spacerLabel.addMouseListener(new GroupDropLabelMouseListener(this));
        
        andOrLink = new Link(this, SWT.PUSH);
        andOrLink.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .build());
        andOrLink.setText("<a>Add AND/OR group</a>");
        andOrLink.addSelectionListener(new AddGroupLinkListener(this));
            
        // The drop target covers the whole panel; GroupDropListener handles what is dropped
        // on the group.
        final DropTarget target = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
        target.setTransfer(new Transfer[] {TextTransfer.getInstance()});
        // The anchor is set before dropNode runs, so the drop is placed relative to this panel and
        // not to an earlier anchor.
        target.addDropListener(new GroupDropListener(group, node -> {
            group.setDropAnchor(this);
            group.dropNode(node);
        }));
    }

    @Override
    protected void updateColors() {
        
        // The panel copies the group's background first, because applyColors reads it back through
        // getBackground; the theme's "text" color is used for the foreground, with system black
        // passed as the fallback.
        setBackground(group.getBackground());
        
        applyColors(getBackground(), Theme.getColor("text", 
                getDisplay().getSystemColor(SWT.COLOR_BLACK)));
    }
    
    /**
     * The same background and foreground pair goes on all five children, so the row shows as one
     * strip in the group's color.
     */
    private void applyColors(Color backgroundColor, Color foregroundColor) {
        
        andOrLink.setBackground(backgroundColor);
        dropLabel.setBackground(backgroundColor);
        addIcon.setBackground(backgroundColor);
        hintLabel.setBackground(backgroundColor);
        spacerLabel.setBackground(backgroundColor);
        
        andOrLink.setForeground(foregroundColor);
        dropLabel.setForeground(foregroundColor);
        addIcon.setForeground(foregroundColor);
        hintLabel.setForeground(foregroundColor);
        spacerLabel.setForeground(foregroundColor);
    }
    
    /**
     * Static, so it needs no panel instance; it only opens an error dialog over the given shell.
     */
    static void showUnsupportedDatatypeError(Shell parent) {
        
        ErrorDialogs.showError(parent, "Unsupported datatype", 
                "The dragged value’s type is not supported in "
                + "the Visual Query Builder.");
    }
}
