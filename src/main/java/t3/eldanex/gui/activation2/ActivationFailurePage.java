/*
 * Shows why product activation failed and offers troubleshooting actions: proxy settings, legacy
 * license import, a troubleshooting web page, a support-request link and report generation.
 * refresh rebuilds the failure sentence each time it runs. If the product activation page's
 * connectivity check has finished with an exception, the sentence names a server connection
 * problem; otherwise it maps the trial license's status code to a short reason. Back returns to
 * the product activation page.
 */
package t3.eldanex.gui.activation2;

import com.google.common.util.concurrent.ListenableFuture;

import java.net.MalformedURLException;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nonnull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import t3.common.license.LicenseStatus;
import app.utils.AppUrls;
import app.utils.FeatureGate;
import t3.utils.gui.online.connection.ProxySettingsDialog;
import t3.utils.gui.dialogs.support.ReportGenerator;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class ActivationFailurePage extends BasePage {
    /**
     * Built in buildPageContent and rewritten by every refresh, so refresh must not run before the
     * page content exists.
     */
    private Label failureLabel;

    public ActivationFailurePage(String parentDialogTitle) {
        super(parentDialogTitle);
    }

    @Override
    void buildPageContent(Composite parent) {
        Composite rootComposite = new Composite(parent, SWT.NONE);
        rootComposite.setLayout(
                GridLayoutBuilder.compact()
                        .marginsEach(30, 30, 30, 0)
                        .spacing(0, 15)
                        .build());
        rootComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        // Two columns place the warning icon to the left of the title and failure text.
        Composite titleComposite = new Composite(rootComposite, SWT.NONE);
        titleComposite.setLayout(
                GridLayoutBuilder.compact()
                        .columns(2)
                        .build());
        titleComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, false)
                        .build());

        Label iconLabel = new Label(titleComposite, SWT.NONE);
        iconLabel.setImage(IconProvider.getImage(Icon.RegistrationWarning));

        Composite textComposite = new Composite(titleComposite, SWT.NONE);
        textComposite.setLayout(
                GridLayoutBuilder.compact()
                        .verticalSpacing(5)
                        .build());
        textComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        Label titleLabel = (Label) WidgetUtils.createLabelOrLink(textComposite, false);
        titleLabel.setText("There was a problem activating Studio 3T");
        titleLabel.setFont(getTitleFont());

        failureLabel = (Label) WidgetUtils.createLabelOrLink(textComposite, false);
        failureLabel.setText("We encountered a problem during the product activation. " +
                "To try again, click Back to restart the process.");

        WidgetUtils.createSeparator(rootComposite);

        Label descriptionLabel = (Label) WidgetUtils.createLabelOrLink(rootComposite, false);
        descriptionLabel.setText(
                "Should the issue persist, please contact your network administrator or try one of the following options:");

        Composite actionPodsComposite = new Composite(rootComposite, SWT.NONE);
        actionPodsComposite.setLayout(
                GridLayoutBuilder.compact()
                        .verticalSpacing(5)
                        .build());

        // add proxy pod to the list
        addTroubleshootingLink(actionPodsComposite, Icon.CogWheel,
                "Change network proxy settings", () ->
                        ProxySettingsDialog.show(getShell())
        );

        // importLicense reports success as a boolean; only on true does the wizard move to the
        // registration page, otherwise the user stays here.
        addTroubleshootingLink(actionPodsComposite, Icon.CogWheel,
                "Activate a legacy license", () -> {
                    if (getActivationWizard().importLicense()) {
                        getContainer().showPage(getActivationWizard().registrationPage);
                    }
                });

        // add help pod to the list
        addTroubleshootingLink(actionPodsComposite, Icon.Help,
                "Troubleshoot activation issues", () -> Program.launch(AppUrls.activationTroubleshootingUrl.toString()));

        WidgetUtils.createSeparator(rootComposite);

        Composite performedCommandsComposite = new Composite(rootComposite, SWT.NONE);
        performedCommandsComposite.setLayout(
                GridLayoutBuilder.compact()
                        .verticalSpacing(15)
                        .build());
        performedCommandsComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        // Passing true makes createLabelOrLink return a Link, which is why the cast holds;
        // selecting the anchor text is handled by a ConnectivityHelpListener bound to this page.
        Link message = (Link) WidgetUtils.createLabelOrLink(performedCommandsComposite, true);
        message.setText("Alternatively, generate the report with the link below and attach it to the " +
                "<a>technical support request</a> for help.");
        message.addSelectionListener(new ConnectivityHelpListener(this));

        // The checked exceptions from report generation are rethrown unchecked, so they leave the
        // selection handler instead of being handled on this page.
        addTroubleshootingLink(performedCommandsComposite, Icon.GenerateDocumentation, "Generate report", () -> {
            try {
                ReportGenerator.generate(getShell(), null);
            } catch (MalformedURLException | ExecutionException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public void refresh() {
        // Stays null while no connection failure has been found; a null value later selects the
        // license-status reason.
        String details = null;
        try {
            ListenableFuture<Void> loginFuture = getActivationWizard().productActivationPage.connectivityCheckFuture;
            // get is called only on a finished future, so refresh never blocks; a check that is
            // still running counts as no failure, and the license status then decides the reason.
            if (loginFuture.isDone()) {
                loginFuture.get();
            }
        } catch (Exception e) {
            // Any exception from the check, such as an ExecutionException wrapping the failure,
            // produces this text.
            details = ": Unable to connect to the authentication server";
        }
        if (details == null) {
            LicenseStatus status = FeatureGate.getTrial().getStatus();
            String reason;
            // Each reason starts with ": " so that it joins the sentence, and any other code gives
            // an empty reason. For NO_SEAT the label reads "...during the product activation: No
            // more seats available. To try again, click Back...".
            switch (status.getCode()) {
                case LICENSE_EXPIRED:
                    reason = ": License not yet installed or expired";
                    break;
                case USAGE_TOKEN_EXPIRED:
                    reason = ": Usage token expired";
                    break;
                case MACHINE_LIMIT_REACHED:
                    reason = ": Machine limit reached";
                    break;
                case NO_SEAT:
                    reason = ": No more seats available";
                    break;
                case DISABLED_BY_USER:
                    reason = ": License disabled by user";
                    break;
                case USAGE_DENIED_UNKNOWN_REASON:
                    reason = ": Unknown reason";
                    break;
                case DEPRECATED_LICENSE_TYPE:
                    reason = ": Deprecated license type";
                    break;
                default:
                    reason = "";
                    break;
            }
            details = reason;
        }

        String message = "We encountered a problem during the product activation" +
                details + ". To try again, click Back to restart the process.";
        failureLabel.setText(message);
        // Three parents up from the label is rootComposite (label, textComposite, titleComposite,
        // rootComposite); laying it out with all descendants lets the new text length take effect.
        failureLabel.getParent().getParent().getParent().layout(true, true);
    }

    @Nonnull
    @Override
    public WizardPageId getPageId() {
        // Returns the Finish id, the same id the other end pages return.
        return WizardPageId.Finish;
    }

    @Override
    public IWizardPage getPreviousPage() {
        return getActivationWizard().productActivationPage;
    }

    @Override
    public IWizardPage getNextPage() {
        // No next page; Back leads to the product activation page.
        return null;
    }
}
