/*
 * Offers troubleshooting actions as a titled list of icon links: proxy settings, activation with a
 * legacy license, a troubleshooting web page, and contacting support. Each action is a lambda
 * passed to addTroubleshootingLink together with an icon and a label. Only the legacy-license
 * action moves the wizard, showing the registration page when importLicense reports success; the
 * other actions open a dialog or a browser and leave the page as it is. Back leads to the login
 * page, and there is no next page.
 */
package t3.eldanex.gui.activation2;

import javax.annotation.Nonnull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.utils.AppUrls;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.online.connection.ProxySettingsDialog;
import t3.utils.tracking.SupportLink;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class TroubleshootingPage extends BasePage {
    public TroubleshootingPage(String name) {
        super(name);
    }

    @Nonnull
    @Override
    public WizardPageId getPageId() {
        // Uses the ProductActivation id rather than an id of its own.
        return WizardPageId.ProductActivation;
    }

    @Override
    void buildPageContent(Composite parent)
    {
        Composite content = new Composite(parent, SWT.NONE);

        content.setLayout(GridLayoutBuilder.empty()
                                           .spacing(0, 10)
                                           .marginsEach(30, 30, 30, 0)
                                           .build());
        content.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true,false).build());

        {
            Label label = (Label) WidgetUtils.createLabelOrLink(content, false);
            label.setText("Troubleshooting options");
            label.setFont(getTitleFont());
        }

        {
            Label label = (Label) WidgetUtils.createLabelOrLink(content, false);
            label.setText("If you are using a legacy license or require a proxy server to connect, please choose the appropriate option below.");
        }
        Composite composite = new Composite(content, SWT.NONE);
        composite.setLayout(GridLayoutBuilder.empty()
                                             .spacing(0, 5)
                                             .build());
        composite.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true,false).build());

        addTroubleshootingLink(composite, Icon.CogWheel, "Configure my network proxy settings", () -> {
            // The proxy dialog opens on this page's shell.
            ProxySettingsDialog.show(getShell());
        });
        addTroubleshootingLink(composite, Icon.CogWheel, "Activate Studio 3T using a legacy license", () -> {
            // When importLicense returns false, the wizard stays on this page.
            if (this.getActivationWizard().importLicense()) {
                getContainer().showPage(getActivationWizard().registrationPage);
            }
        });
        addTroubleshootingLink(composite, Icon.Help, "Troubleshoot the most common activation issues", () -> {
            Program.launch(AppUrls.activationTroubleshootingUrl.toString() );
        });
        addTroubleshootingLink(composite, Icon.Help, "Contact support", () -> {
            // Same support link builder as the connectivity listener, but tagged with a different
            // source so the two entry points can be told apart.
            Program.launch(SupportLink.create()
                    .source("email-verification-dialog")
                    .medium("link")
                    .campaign("contact-support")
                    .toUrl());
        });
    }

    @Override
    public IWizardPage getPreviousPage() {
        return getActivationWizard().loginPage;
    }

    @Override
    public IWizardPage getNextPage() {
        return null;
    }
}
