/*
 * Stateless shared instance whose createContent adds a wrapping, read-only text box holding
 * EulaStore's text to the parent. The parent must use a GridLayout for the GridData to apply; the
 * box fills both directions with a preferred size of 500 by 300.
 */
package t3.utils.gui.eula;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the licence agreement text, read-only and scrollable.
 */
public class LicenseAgreementView {

    private static final LicenseAgreementView INSTANCE = new LicenseAgreementView();

    public static LicenseAgreementView getInstance() {
        return INSTANCE;
    }

    public void createContent(Composite parent) {
        Text text = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY | SWT.BORDER);
        text.setText(EulaStore.instance().getText());
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 500;
        data.heightHint = 300;
        text.setLayoutData(data);
    }
}
