package t3.utils.export;

import org.eclipse.jface.viewers.StyledString;

/** A label of the form root > middle > leaf, where middle and leaf carry their own highlights. */
public interface PathLabel {

    String getText();

    StyledString getStyledText();

    String getRootName();

    String getMiddleName();

    String getLeafName();

    String getMiddleHighlight();

    String getLeafHighlight();
}
