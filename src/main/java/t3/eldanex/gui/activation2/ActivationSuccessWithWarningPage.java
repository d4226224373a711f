/*
 * Shows the activation success page with a trial note and a notice about the machine limit.
 * buildPageContent creates the widgets with their first texts and keeps in fields the ones that
 * refresh rewrites. refresh then sets the title from the active license's edition, replaces or
 * hides the trial line depending on whether a trial license exists, rewrites the limit notice and
 * lays out the page again. The page has neither a previous nor a next page.
 */
package t3.eldanex.gui.activation2;

import javax.annotation.Nonnull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import t3.common.license.LicenseInfo;
import app.utils.AppUrls;
import app.utils.FeatureGate;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class ActivationSuccessWithWarningPage extends BasePage {
    /**
     * Kept so refresh can lay out the whole page again after changing texts and visibility.
     */
    private Composite rootComposite;
    private Label titleLabel;
    private Label trialLabel;
    private Link limitLink;

    public ActivationSuccessWithWarningPage(String parentDialogTitle) {
        super(parentDialogTitle);
    }

    @Override
    void buildPageContent(Composite parent) {
        rootComposite = new Composite(parent, SWT.NONE);
        rootComposite.setLayout(
                GridLayoutBuilder.compact()
                        .marginsEach(30, 30, 30, 0)
                        .spacing(0, 15)
                        .build());
        rootComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        Composite titleComposite = new Composite(rootComposite, SWT.NONE);
        titleComposite.setLayout(
                GridLayoutBuilder.compact()
                        .columns(2)
                        .build());
        titleComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .align(SWT.FILL, SWT.BEGINNING)
                        .grab(true, false)
                        .build());

        // Wrapping the icon in its own composite, aligned centre-top, keeps it at the top when the
        // text beside it grows taller.
        Composite imageComposite = new Composite(titleComposite, SWT.NONE);
        imageComposite.setLayout(
                GridLayoutBuilder.compact()
                        .build());
        imageComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .align(SWT.CENTER, SWT.TOP)
                        .build());

        Label iconLabel = new Label(imageComposite, SWT.NONE);
        iconLabel.setImage(IconProvider.getImage(Icon.RegistrationSuccessWithWarning));

        Composite textComposite = new Composite(titleComposite, SWT.NONE);
        textComposite.setLayout(
                GridLayoutBuilder.compact()
                        .build());
        textComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        titleLabel = (Label) WidgetUtils.createLabelOrLink(textComposite, false);
        titleLabel.setText("Thank you for activating Studio 3T");
        titleLabel.setFont(getTitleFont());

        trialLabel = (Label) WidgetUtils.createLabelOrLink(textComposite, false);
        trialLabel.setText("Your 30-day full product trial is now active. " +
                "Switch to Free at any time by disabling your trial in the profile area of the Preferences.");

        WidgetUtils.createSeparator(rootComposite);

        Composite limitationComposite = new Composite(rootComposite, SWT.NONE);
        limitationComposite.setLayout(
                GridLayoutBuilder.compact()
                        .build());
        limitationComposite.setLayoutData(
                LayoutDataBuilder.fillDefaults()
                        .grab(true, true)
                        .build());

        // A Link, so the mailto anchor can be clicked; openLinksInBrowser below sets up the click
        // handling.
        limitLink = (Link) WidgetUtils.createLabelOrLink(limitationComposite, true);
        limitLink.setText("You have activated your last Studio 3T instance. " +
                "Please note that logging into a further VM or machine will mean you are limited to using the Free edition only. " +
                "Please <a href=\"mailto:" + AppUrls.supportEmail + "\">contact us</a> if you have any questions.");
        WidgetUtils.openLinksInBrowser(limitLink);
    }

    @Override
    public void refresh() {
        LicenseInfo licenseInfo = FeatureGate.getActiveLicense();
        // An empty license gives an empty suffix, which leaves the fixed title followed by a
        // trailing space; otherwise the edition's display string is appended.
        String suffix = licenseInfo.isEmpty() ? "" : licenseInfo.getEdition().displayString();
        titleLabel.setText("Thank you for activating Studio 3T " + suffix);

        LicenseInfo trial = FeatureGate.getTrial();
        // The trial line depends on the trial license: with none its text is replaced, with one
        // the line is removed from the page.
        if (trial.isEmpty()) {
            trialLabel.setText(
                    "Your 14-day trial is now active and you will get to experience all the features of Studio 3T for the duration of the trial.");
        } else {
            // setVisible(false) alone would still reserve the label's grid cell; exclude = true
            // drops it from the layout so no gap is left. The cast requires the label's layout
            // data to be a GridData.
            trialLabel.setVisible(false);
            ((GridData) trialLabel.getLayoutData()).exclude = true;
        }

        limitLink.setText(
                "You have reached the limit of machines Studio 3T can be used on. " +
                        "Please note that logging into a new VM or machine will not work. " +
                        "Please <a href=\"mailto:" + AppUrls.supportEmail + "\">contact us</a> if you have any questions.");

        // Recomputes sizes for all descendants, because the texts changed length and a label may
        // have been excluded.
        rootComposite.layout(true, true);
    }

    @Nonnull
    @Override
    public WizardPageId getPageId() {
        return WizardPageId.Finish;
    }

    @Override
    public IWizardPage getPreviousPage() {
        // No previous page, so Back cannot return into the activation flow from here.
        return null;
    }

    @Override
    public IWizardPage getNextPage() {
        return null;
    }
}
