/*
 * Collects the activation code typed or pasted by the user and submits it through the wizard's
 * current `ActivationSession`. Submission is asynchronous: a busy flag disables Next while it
 * runs, and the completion callback clears that flag. On failure the callback shows an inline
 * error. On success it marks the login page flags, refreshes license state and the main window,
 * and then moves to the success page.
 */
package t3.eldanex.gui.activation2;

import javax.annotation.Nonnull;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.MainWindow;
import app.utils.FeatureGate;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

public class ActivationCodePage extends BasePage {

  private Composite contentArea;
  Text codeInput;
  private CLabel errorLabel;
  /**
   * True only between a submit and its completion callback; `canFlipToNextPage` reads it to block
   * double submission.
   */
  private boolean submitInProgress = false;

  public ActivationCodePage(final String title) {
    super(title);
  }

  @Override
  void buildPageContent(Composite parent) {
    contentArea = new ActivationComposite(parent, SWT.NONE);
    // The bottom margin is 0, unlike the 30 on the other sides.
    contentArea.setLayout(GridLayoutBuilder.compact().marginsEach(30, 30, 30, 0).spacing(0, 15).build());
    contentArea.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());

    Label codeTitle = (Label) WidgetUtils.createLabelOrLink(contentArea, false);
    codeTitle.setText("I am asked to type an activation code");
    codeTitle.setFont(getTitleFont());

    ((Label) WidgetUtils.createLabelOrLink(contentArea, false)).setText("To complete your activation, "
            + "please type the activation code displayed in your browser window in the box below, "
            + "then click Next to continue.");

    Composite codeInputComposite = new Composite(contentArea, SWT.NONE);
    codeInputComposite.setLayout(GridLayoutBuilder.compact().columns(2).build());
    codeInputComposite.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

    codeInput = (Text) WidgetFactory.TEXT.create(codeInputComposite);
    codeInput.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
    // Each edit hides the error and re-evaluates the buttons, since `canFlipToNextPage` depends on
    // the text.
    codeInput.addModifyListener(
            event -> {
              // make sure label is not visible when user is trying it again
              errorLabel.setVisible(false);
              getActivationWizard().getContainer().updateButtons();
            }
    );

    ToolBar pasteToolBar = (ToolBar) WidgetFactory.TOOL_BAR.create(codeInputComposite);
    ToolItem pasteButton = new ToolItem(pasteToolBar, SWT.PUSH);
    pasteButton.setImage(IconProvider.getImage(Icon.Paste));
    pasteButton.setToolTipText("Paste");
    pasteButton.addSelectionListener(new PasteCodeSelectionAdapter(this));

    errorLabel = new CLabel(contentArea, SWT.NONE);
    errorLabel.setImage(IconProvider.getImage(Icon.Warning));
    errorLabel.setText("Sorry, something went wrong.\nPlease try to sign in again or contact support.");
    errorLabel.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_RED));
    // Created hidden and shown only by a failed submission.
    errorLabel.setVisible(false);
  }

  @Override
  public void refresh () {
    // relayout as size of layouts changes with new transient messages and icons
    contentArea.layout(true, true);
    super.refresh();
  }

  @Override
  public boolean canFlipToNextPage () {
    // Next is enabled only for non-empty text while no submission is running.
    return !codeInput.getText().isEmpty() && !submitInProgress;
  }

  @Nonnull
  @Override
  public WizardPageId getPageId () {
    return WizardPageId.LoginPage;
  }

  @Override
  public boolean submitActivationCode () {
    // The busy flag is set and the buttons updated before the request starts, so Next is disabled
    // immediately.
    submitInProgress = true;
    errorLabel.setVisible(false);
    getActivationWizard().getContainer().updateButtons();
    // The code is trimmed before sending; the result comes back only through this callback, which
    // may run after the user has left the page.
    getActivationWizard().getActivationSession().submitCode(codeInput.getText().trim())
            .whenComplete((v, e) -> {
              // Scheduled on both the success and failure paths, so the busy flag is always
              // cleared once the request completes.
              WidgetUtils.asyncExec(() -> {
                submitInProgress = false;
                getActivationWizard().getContainer().updateButtons();
              });
              if (e != null) {
                WidgetUtils.runNow(() -> {
                  errorLabel.setVisible(true);
                });
                // Only the exception is logged; the user sees the fixed text of the error label.
                Logger.warn(e);
              } else {
                WidgetUtils.runNow(() -> {
                  // On success, both login flags are set, license state and main window data are
                  // refreshed, and then the page moves to the success page if it is still current.
                  getActivationWizard().loginPage.accountActivated = true;
                  getActivationWizard().loginPage.loginCompleted = true;
                  FeatureGate.refreshLicense();
                  MainWindow instance = MainWindow.getInstance();
                  if (instance != null) {
                    instance.updateLicenseInfo();
                  }
                  // The check avoids pulling the user forward if they navigated elsewhere while
                  // the request ran.
                  if (isCurrentPage()) {
                    IWizardPage nextPage = getNextPage();
                    if (nextPage != null) {
                      getContainer().showPage(nextPage);
                    }
                  }
                });
              }
            });
    // Returns false at once; any page change happens later in the callback.
    return false;
  }

  @Override
  public IWizardPage getPreviousPage () {
    // Back always leads to the account login page, regardless of how this page was reached.
    return getActivationWizard().loginPage;
  }

  @Override
  public IWizardPage getNextPage () {
    // The success page is the target both for Next and for the automatic move after a successful
    // code.
    return getActivationWizard().registrationPage;
  }
}
