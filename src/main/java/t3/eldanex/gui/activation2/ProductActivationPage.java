/*
 * Shows the first activation step: an explanation of the account requirement, a trial-dependent
 * hint and a link to the troubleshooting page. Each time the page is refreshed, it focuses Next
 * and asks the wizard for a new activation session. It then starts a background connectivity
 * check, whose future is kept in a public field and whose failure is only logged. Back leads to
 * the EULA page and Next to the account login page.
 */
package t3.eldanex.gui.activation2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.pmw.tinylog.Logger;

import t3.common.license.connectivity.ConnectivityChecker;
import app.utils.AppUrls;
import app.utils.WorkerThread;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.wizard.ExtendedWizardDialog;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

/**
 * Page introducing the product activation steps.
 */
public class ProductActivationPage extends BasePage {

  /**
   * Replaced on every refresh; earlier futures are not cancelled here.
   */
  public ListenableFuture connectivityCheckFuture;

  public ProductActivationPage(final String name) {
    super(name);
  }

  @Override
  void buildPageContent(Composite parent) {
    Composite contentArea = new Composite(parent, SWT.NONE);
    // A vertical spacing of 15 separates the title, description and link blocks.
    contentArea.setLayout(GridLayoutBuilder.compact()
            .spacing(-1, 15)
            .marginsEach(30, 30, 30, 30)
            .build());
    contentArea.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());

    Composite titleComposite = new Composite(contentArea, SWT.NONE);
    titleComposite.setLayout(GridLayoutBuilder.compact().verticalSpacing(13).marginsEach(0, 0, 5, 0).build());
    titleComposite.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

    Label pageTitle = (Label) WidgetUtils.createLabelOrLink(titleComposite, false);
    pageTitle.setText("Activate your copy of Studio 3T");
    pageTitle.setFont(getTitleFont());

    ((Label) WidgetUtils.createLabelOrLink(titleComposite, false))
            .setText("Studio 3T requires a simple two-step product activation. The process is as follows:");

    Composite descriptionArea = new Composite(contentArea, SWT.NONE);
    // Two columns pair each image with its text: the account image with its label, then the
    // license image with the purchase link or the trial note.
    descriptionArea.setLayout(GridLayoutBuilder.compact().columns(2).spacing(11, 15).build());
    descriptionArea.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

    Label imageLabel = new Label(descriptionArea, SWT.NONE);
    imageLabel.setImage(IconProvider.getImage(Icon.RegistrationGetStartedMan));
    Label loginDetailsLabel = (Label) WidgetUtils.createLabelOrLink(descriptionArea, false);
    loginDetailsLabel.setText("You will need your own 3T Account - Create one now for free, " +
                                      "or log in with an existing account.");

    WidgetUtils.addSpacer(descriptionArea, new Point(2, 1));

    // A trial license gets the purchase link; any other license gets the 30-day trial message
    // instead.
    if (license.isTrial()) {
      Label label = new Label(descriptionArea, SWT.NONE);
      label.setImage(IconProvider.getImage(Icon.RegistrationGetStartedLicense));
      Link purchaseLink = new Link(descriptionArea, SWT.NONE);
      purchaseLink.setText("Need a commercial license?" + "\n<a href=\"" + AppUrls.purchaseNewLicenseUrl + "\">Purchase one here.</a>");
      // Without this call, clicking the anchor would not open the purchase page in a browser.
      WidgetUtils.openLinksInBrowser(purchaseLink);
    } else {
      Label label = new Label(descriptionArea, SWT.NONE);
      label.setImage(IconProvider.getImage(Icon.RegistrationGetStartedFireworks));
      Label enjoyTrialLabel = (Label) WidgetUtils.createLabelOrLink(descriptionArea, false);
      enjoyTrialLabel.setText("Enjoy a 30-day trial of Studio 3T Ultimate.");
      enjoyTrialLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
    }

    Composite linksArea = new Composite(contentArea, SWT.NONE);
    linksArea.setLayout(GridLayoutBuilder.empty().columns(1).build());
    // Grabbing vertical space with bottom alignment pushes the troubleshooting link to the foot of
    // the page.
    linksArea.setLayoutData(LayoutDataBuilder.fillDefaults()
            .grab(false, true)
            .align(SWT.LEFT, SWT.BOTTOM)
            .build());

    addTroubleshootingLink(linksArea, null,
            "Troubleshooting options",
            () -> getContainer().showPage(getActivationWizard().troubleshootingPage));
  }


  @Override
  public void refresh () {
    // Assumes the container is an `ExtendedWizardDialog`; any other container makes the cast fail.
    Button button = ((ExtendedWizardDialog) getActivationWizard().getContainer()).getButton(IDialogConstants.NEXT_ID);

    button.setFocus();
    // Each visit begins a new activation session, so returning to this page discards the previous
    // session and resets the login flags.
    getActivationWizard().beginActivation();


    // The check runs on a worker thread with the argument 30000, so the UI thread is not blocked
    // while it waits.
    connectivityCheckFuture = WorkerThread.submit(() -> {
      new ConnectivityChecker().check(30000);
      return null;
    }, "License Manager connectivity check");

    // Success needs no handling; a failure is only logged and does not block the user from
    // continuing.
    WorkerThread.addCallback(
            connectivityCheckFuture,
            (Consumer<Void>) v -> {
              // do nothing
            },
            (Consumer<Throwable>) e -> {
              Logger.error(e);
            }
    );
  }

  @Nonnull
  @Override
  public WizardPageId getPageId () {
    return WizardPageId.ProductActivation;
  }

  @Override
  public IWizardPage getPreviousPage () {
    // When the EULA page was skipped this field is null, so there is no earlier page.
    return getActivationWizard().eulaPage;
  }

  @Override
  public IWizardPage getNextPage () {
    // Next goes straight to account login; the troubleshooting page is reached only through its
    // link.
    return getActivationWizard().loginPage;
  }
}
