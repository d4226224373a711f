/*
 * Shows the wizard's closing page after activation. buildPageContent lays out a badge row with an
 * icon, a title and trial text, then a separator and a link; refresh later rewrites their text
 * from the license state. refresh reads two licenses from FeatureGate: the active one decides
 * whether trial wording appears, and the persisted one supplies the edition name and whether a
 * purchase is needed after the trial. buildPageContent must run before refresh, because refresh
 * dereferences the widget fields it sets. Back and Next both return null, so this page ends the
 * flow.
 */
package t3.eldanex.gui.activation2;

import javax.annotation.Nonnull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

import t3.common.license.LicenseInfo;
import t3.common.license.trial.TrialLicense;
import app.utils.AppUrls;
import app.utils.FeatureGate;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class ActivationSuccessPage extends BasePage  {
    /**
     * Outer container for the page; refresh relayouts its parent after changing texts and
     * visibility.
     */
    private Composite successComposite;
    private Label titleLabel;
    private Label trialLabel;
    /**
     * Holds the separator returned by createSeparator, so it can be hidden together with the trial
     * label.
     */
    private Label licenseNoticeLabel;
    private Link statusLink;

    public ActivationSuccessPage(String name)
    {
        super(name);
    }

    @Override
    void buildPageContent(Composite parent) {
        successComposite = new Composite(parent, SWT.NONE);
        {
            // Margins of 30 on three sides and 0 on the fourth, with 15 pixels of vertical spacing
            // between the badge row, the separator and the link.
            GridLayout layout = GridLayoutBuilder.empty()
                                                 .marginsEach(30, 30, 30, 0)
                                                 .spacing(0,15)
                                                 .build();
            successComposite.setLayout(layout);
            GridData layoutData = LayoutDataBuilder.fillDefaults().grab(true, false).build();
            successComposite.setLayoutData(layoutData);
        }

        Composite badgeRow = new Composite(successComposite, SWT.NONE);
        {
            GridLayout layout = GridLayoutBuilder.empty().columns(2).build();
            badgeRow.setLayout(layout);
            GridData layoutData = LayoutDataBuilder.fillDefaults().grab(true, false).build();
            badgeRow.setLayoutData(layoutData);
        }
        Label badgeIcon = new Label(badgeRow, SWT.NONE);
        badgeIcon.setImage(IconProvider.getImage(Icon.RegistrationSuccess));

        {
            Composite textColum = new Composite(badgeRow, SWT.NONE);
            {
                GridLayout layout = GridLayoutBuilder.empty().build();
                textColum.setLayout(layout);
                GridData layoutData = LayoutDataBuilder.fillDefaults().grab(true, true).build();
                textColum.setLayoutData(layoutData);
            }

            // The false flag is paired with a cast to Label here, and the true flag with a cast to
            // Link below, so the flag selects the widget type returned.
            titleLabel = (Label) WidgetUtils.createLabelOrLink(textColum, false);
            titleLabel.setText("Thank you for activating Studio 3T");
            titleLabel.setFont(getTitleFont());

            trialLabel = new Label(textColum, SWT.NONE);
            // Initial wording only; refresh replaces it with the remaining day count or hides the
            // label.
            trialLabel.setText("Your XX day full product trial is now active.");
        }

        licenseNoticeLabel = WidgetUtils.createSeparator(successComposite);

        statusLink = (Link) WidgetUtils.createLabelOrLink(successComposite, true);
        // Lets the purchase anchor that refresh may put into this link open in a browser.
        WidgetUtils.openLinksInBrowser(statusLink);

    }

    /**
     * Setting exclude releases each widget's grid cell so the rows below close up;
     * setVisible(false) alone would leave an empty gap. Both casts require GridData layout data on
     * these widgets.
     */
    private void hideTrialMessages() {
        trialLabel.setVisible(false);
        ((GridData)trialLabel.getLayoutData()).exclude = true;
        licenseNoticeLabel.setVisible(false);
        ((GridData)licenseNoticeLabel.getLayoutData()).exclude = true;
    }

    @Override
    public void refresh()
    {
        LicenseInfo requested = FeatureGate.getPersistedLicense();
        LicenseInfo noOverride = FeatureGate.getActiveLicense();

        // The edition suffix is added only when the active license is not a trial; for a trial,
        // the title ends after the product name plus a trailing space.
        titleLabel.setText("Thank you for activating Studio 3T " + (noOverride.isTrial() ? "" : requested.getEdition().displayString()));

        // Guards the two trial widgets, which are the only ones this block touches.
        boolean disposed = WidgetUtils.isDisposed(new Widget[]{trialLabel, licenseNoticeLabel});
        if (!disposed) {
            // An indefinite persisted license takes priority and hides the trial text. Otherwise
            // an active trial shows its days left; for example, 14 remaining days gives "Your 14
            // day full product trial is now active." Any other combination is logged as an error
            // and also hides the trial text.
            if (requested.isIndefinite()) {
                hideTrialMessages();
            } else if (noOverride.isTrial()) {
                TrialLicense trialLicense = (TrialLicense) noOverride;
                int remainingTrialDuration = trialLicense.getRemainingDays();
                trialLabel.setText("Your " + remainingTrialDuration + " day full product trial is now active.");
            } else {
                Logger.error("Couldn't update success login page correctly.");
                hideTrialMessages();
            }
        }

        if (noOverride.isTrial()) {
            // trial license active
            String persisted = requested.getEdition().displayString();

            String message = "Once the trials ends ";
            // The persisted license decides the ending: it either links to the purchase page or
            // names the edition the copy reverts to.
            if (requested.requiresPurchase()) {
                message += "you will need to <a href=\"" + AppUrls.purchaseNewLicenseUrl + "\">purchase a license</a>.";
            } else {
                message += " your copy will revert to the " + persisted + " edition.";
            }

            statusLink.setText(message);
        } else {
            final String current = requested.getEdition().displayString();
            statusLink.setText("You can now use all the features of the " + current + " edition.");
        }
        // A deep relayout is needed so the changed texts and the excluded widgets take effect.
        successComposite.getParent().layout(true, true);
    }

    @Nonnull
    @Override
    public WizardPageId getPageId() {
        // Shares the Finish id with NoLicensePage.
        return WizardPageId.Finish;
    }

    @Override
    public IWizardPage getPreviousPage() {
        return null;
    }

    @Override
    public IWizardPage getNextPage() {
        return null;
    }
}
