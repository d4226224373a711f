/*
 * Intercepts Escape key traversal on an ObjectIdView's text field. While the view's info popup is
 * open, it cancels the traversal and deactivates the view, which closes the popup.
 */
package t3.utils.docsview.bsontypes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class ObjectIdTraverseListener implements TraverseListener {

  final ObjectIdView view;

  ObjectIdTraverseListener(ObjectIdView owner) {
    view = owner;
  }

  @Override
  public void keyTraversed(TraverseEvent event) {
    if (SWT.TRAVERSE_ESCAPE == event.detail && null != view.popup && view.popup.isOpen()) {
      event.doit = false;
      view.deactivate();
    }
  }
}
