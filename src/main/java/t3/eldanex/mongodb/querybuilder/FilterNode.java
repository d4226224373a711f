package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.utils.TriState;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;

/**
 * A node in a query visual representation.
 *
 */
public abstract class FilterNode extends Composite {

    /** The group node this filter node is in. */
    protected QueryGroup group;
    
    /** A label for the node. */
    private Label label;
    
    /**
     * The drop handler set up in installDropTarget uses group, so a node that installs one needs a
     * non-null group. The ancestor walks treat null as the end of the chain.
     */
    protected FilterNode(Composite parent, int style, QueryGroup group) {
    	
        super(parent, style);
        this.group = group;
    }
    
    public Label getLabel() {
    	
        return label;
    }
    
    public void setLabel(Label label) {
    	
        this.label = label;
        // Recolors at once, so a newly set label matches the current theme without waiting for a
        // refresh.
        updateColors();
    }
    
    public void disposeLabel() {
    	
        if (label != null) {
            label.dispose();
            // Cleared so that setLabelBackground and updateColors skip the disposed label.
            label = null;
        }
    }
    
    public void setLabelBackground(Color color) {
    	
        if (label != null) {
            label.setBackground(color);
        }
    }
    
    /**
     * Returns a human-readable summary of this filter node. 
     */
    public String getSummary() {

        return "";
    }

    /**
     * Returns the filter node key if such exists. Otherwise returns 
     * <code>null</code>.
     */
    public String getKey() {
    	
        return null;
    }
    
    /**
     * Returns the group to which this node belongs.
     */
    public QueryGroup getGroup() {
    	
        return group;
    }

    protected void installDropTarget() {
        
        final DropTarget target = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
        target.setTransfer(new Transfer[] {TextTransfer.getInstance()});
        // The anchor must be set on the group before dropNode runs.
        target.addDropListener(new ValueDropListener(this, (treeNode) -> {            
            group.setDropAnchor(this);
            group.dropNode(treeNode);            
        }));
    }
    
    /**
     * Returns <code>true</code> if this filter is an empty placeholder; 
     * <code>false</code> otherwise.
     */
    public boolean isEmpty() {
    	
    	// Base default; SortFieldEditor overrides this to return false.
    	return true;
    }
    
    protected void updateColors() {

        if (label != null) {
            label.setBackground(label.getParent().getBackground());
        	// A custom theme supplies the "text" color and falls back to this node's parent
        	// foreground. Otherwise the label follows its own parent.
        	if (ThemeManager.INSTANCE.isCustomTheme()) {
        		
        		label.setForeground(Theme.getColor("text", getParent().getForeground()));
        	}
        	else {
        		
        		label.setForeground(label.getParent().getForeground());
        	}
        }
    }
    
    /**
     * If this node needs to update items that depend on the document model, 
     * it should do so here. 
     */
    public void refreshItems() {
    	
    }
    
    /**
     * A hook method to clear any state.
     */
    void onDetach() {
    	
    }
    
    /** 
     * Returns the nearest ancestor group that is a root group, or
     * <code>null</code> if there is none.
     */
    QueryGroup findGroupAncestor() {
    	
    	// Starts at the enclosing group, so a root group calling this finds a root above it, not
    	// itself.
    	QueryGroup n = group;
    	
    	while (n != null) {
    		
    		if (n.isRoot()) {
    			
    			return n;
    		}
    		n = n.group;
    	}
    	return null;
    }
    
    /**
     * Returns <code>true</code> if the node is this node or a descendant of it;
     * <code>false</code> otherwise
     */
    boolean isAncestorOf(FilterNode child) {
    	
    	// A node counts as its own ancestor. The walk follows group links upward until null, which
    	// requires QueryGroup to be a FilterNode.
    	FilterNode n = child;
		while (n != null) {
			
			if (n == this) {
				
				return true;
			}
			n = n.group;
		}
		return false;
    }
    
    /**
     * Returns the validation state; <code>FALSE</code> by default.
     */
    public TriState getValidationState() {
    	
    	return TriState.FALSE;
    }
    
    /**
     * Sets whether the node is included.
     */
    public void setIncluded(boolean included) {

    	
    }
    
    protected boolean canMove() {

        // Fixed to false here; subclasses that can be moved override it.
        return false;
    }

}
