/*
 * Builds a fixed page shown when activation completes with a warning that the license is used on
 * too many computers. All texts are set once in buildPageContent, including the purchase message
 * from buildWarningText. That method's trial check therefore reflects the trial state at the time
 * the content is built. Links open through openLinksInBrowser, and the page has neither a previous
 * nor a next page.
 */
package t3.eldanex.gui.activation2;

import javax.annotation.Nonnull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import app.utils.AppUrls;
import app.utils.FeatureGate;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class ActivationWarningPage extends BasePage {
    public ActivationWarningPage(String parentDialogTitle) {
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
        // Unlike the root composites of the other pages shown, this one grabs only horizontal
        // space, so it does not stretch to fill the dialog height.
        rootComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, false)
                        .build());

        Composite titleComposite = new Composite(rootComposite, SWT.NONE);
        titleComposite.setLayout(
                GridLayoutBuilder.compact()
                        .columns(2)
                        .build());
        titleComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, false)
                        .build());

        // Giving the icon its own composite, aligned centre-top, keeps it at the top of the title
        // row.
        Composite imageComposite = new Composite(titleComposite, SWT.NONE);
        imageComposite.setLayout(
                GridLayoutBuilder.compact()
                        .build());
        imageComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .align(SWT.CENTER, SWT.TOP)
                        .build());

        Label iconLabel = new Label(imageComposite, SWT.NONE);
        iconLabel.setImage(IconProvider.getImage(Icon.RegistrationWarningWithOk));

        Composite textComposite = new Composite(titleComposite, SWT.NONE);
        textComposite.setLayout(
                GridLayoutBuilder.compact()
                        .build());
        textComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        Label titleLabel = (Label) WidgetUtils.createLabelOrLink(textComposite, false);
        titleLabel.setText("Activation completed with warning");
        titleLabel.setFont(getTitleFont());

        // Passing true yields a Link, so the mailto anchor to support can be clicked.
        Link failureText = (Link) WidgetUtils.createLabelOrLink(textComposite, true);
        failureText.setText(
                "Your license is being used on too many computers. Please <a href=\"mailto:" + AppUrls.supportEmail +
                        "\">contact our customer support</a> to resolve this issue. ");
        WidgetUtils.openLinksInBrowser(failureText);

        WidgetUtils.createSeparator(rootComposite);

        // Holds the purchase message below the separator and grabs space in both directions.
        Composite limitationComposite = new Composite(rootComposite, SWT.NONE);
        limitationComposite.setLayout(
                GridLayoutBuilder.compact()
                        .build());
        limitationComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        String message = buildWarningText();
        Link messageLabel = (Link) WidgetUtils.createLabelOrLink(limitationComposite, true);
        // Fills and grabs the row width so the long message uses the available horizontal space.
        messageLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        messageLabel.setText(message);
        WidgetUtils.openLinksInBrowser(messageLabel);
    }

    /**
     * The first sentence is added only when FeatureGate.getTrial() is empty; the purchase and
     * free-tool sentence is always appended, with its AppUrls values inserted as href targets. An
     * empty trial therefore gives both parts, and a non-empty one gives only the second.
     */
    private static String buildWarningText() {
        String message = "";
        if (FeatureGate.getTrial().isEmpty()) {
            message += "When your free trial ends, you won't be able to use the application unless you purchase a Studio 3T license. ";
        }
        message += "To continue enjoying all the features you've experienced, please visit the <a href=\"" +
                AppUrls.licenseManagerUrl +
                "\">License Manager</a> to buy your license. If you're looking for a free tool, you can download <a href=\"" +
                AppUrls.communityEditionUrl + "\">Studio 3T Community Edition</a>.";
        return message;
    }

    @Nonnull
    @Override
    public WizardPageId getPageId() {
        // Shares the Finish id with the other end pages.
        return WizardPageId.Finish;
    }

    @Override
    public IWizardPage getPreviousPage() {
        // No previous or next page: the flow ends here.
        return null;
    }

    @Override
    public IWizardPage getNextPage() {
        return null;
    }
}
