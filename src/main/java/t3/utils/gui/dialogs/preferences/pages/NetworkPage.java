/*
 * Preference page with a host text field and a port spinner for the proxy. createContents builds
 * both rows and then calls loadSettings to fill them from AppSettings. applySettings hands the
 * trimmed host and the port together to setProxy.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import t3.utils.settings.AppSettings;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;

/**
 * The proxy the program reaches the licence server through; an empty host means none.
 */
public class NetworkPage extends TitledPage {

    private Text proxyHost;
    private Spinner proxyPort;

    public NetworkPage(Composite parent) {
        super(parent, "Network");
    }

    @Override
    protected void createContents(Composite parent) {
        super.createContents(parent);
        addLabelledPair(() -> {
            Label label = new Label(content, SWT.NONE);
            String text = "Proxy host (empty: no proxy):";
            label.setText(text);
            return new Pair<>(text, label);
        });
        proxyHost = WidgetFactory.TEXT.create(content);
        // Fills and grabs horizontally across the two columns after the label, so the host field
        // widens with the dialog.
        proxyHost.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).span(2, 1).build());
        addLabelledPair(() -> {
            Label label = new Label(content, SWT.NONE);
            String text = "Proxy port:";
            label.setText(text);
            return new Pair<>(text, label);
        });
        proxyPort = new Spinner(content, SWT.BORDER);
        // setValues takes selection, minimum, maximum, digits, increment and page increment: start
        // at 1, range 1 to 65535, whole numbers, step 1, page step 100.
        proxyPort.setValues(1, 1, 65535, 0, 1, 100);
        proxyPort.setLayoutData(LayoutDataBuilder.swtDefaults().span(2, 1).build());
        loadSettings();
    }

    @Override
    protected void loadSettings() {
        proxyHost.setText(AppSettings.getInstance().getProxyHost());
        proxyPort.setSelection(AppSettings.getInstance().getProxyPort());
    }

    @Override
    protected void applySettings() {
        // The port is stored even when the host is empty.
        AppSettings.getInstance().setProxy(proxyHost.getText().trim(), proxyPort.getSelection());
    }
}
