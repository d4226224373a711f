package t3.utils.viewers.model;

import org.eclipse.swt.graphics.Image;

/** An element a viewer shows with a name and an icon. */
public interface LabeledItem {
    String getName();

    Image getIcon();
}
