/*
 * Shows a no-license notice with a warning icon, followed by link rows for support, purchase, the
 * community edition and logging out. createContent builds into any parent and takes the log-out
 * action as a Runnable, so it serves both as this wizard page's content and as NoLicenseDialog's
 * dialog area. On the wizard page, logging out signs the user out, refreshes the license, updates
 * the main window if one exists and returns to the login page. The notice and the link rows go
 * into two sibling composites under the parent, and only the notice composite is returned.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;

import t3.eldanex.gui.MainWindow;
import app.utils.AppUrls;
import app.utils.FeatureGate;
import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.online.connection.account.AccountSession;
import t3.utils.gui.wizard.ExtendedWizardDialog;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class NoLicensePage extends BasePage {

    public NoLicensePage(String name)
    {
        super(name);
    }

    @Override
    void buildPageContent(Composite parent)
    {
        // The license refresh follows the logout, so the license state reflects the signed-out
        // user before the main window is updated.
        createContent(parent, () -> {
            // logout
            AccountSession.getInstance().logUserOut();
            FeatureGate.refreshLicense();
            MainWindow instance = MainWindow.getInstance();
            if(instance != null) {
                instance.updateLicenseInfo();
            }
            // return to the previous page
            IWizardPage previousPage = getPreviousPage();
            if(previousPage != null) {
                ExtendedWizardDialog wizardContainer = (ExtendedWizardDialog) getContainer();
                wizardContainer.showPage(previousPage);
            }
        });
    }

    public Composite createContent(Composite parent, Runnable onLogOut)
    {
        final Composite content = new Composite(parent, SWT.WRAP);
        GridLayout layout = GridLayoutBuilder.empty()
                .marginsEach(20, 20, 20, 20)
                .margins(0, 0)
                .spacing(20, 15)
                .columns(2)
                .build();
        content.setLayout(layout);
        GridData layoutData = LayoutDataBuilder.fillDefaults().grab(true, false).build();
        content.setLayoutData(layoutData);

        {
            Label imageLabel = new Label(content, SWT.NONE);
            // Spanning three rows keeps the icon alone in the first column while the title and
            // message stack in the second.
            imageLabel.setLayoutData(LayoutDataBuilder.swtDefaults()
                                                              .align(SWT.CENTER, SWT.BEGINNING)
                                                              .span(1, 3)
                                                              .build());
            imageLabel.setImage(IconProvider.getImage(Icon.WarningBig));
        };
        {
            Label titleLabel = new Label(content, SWT.WRAP);
            titleLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
            titleLabel.setText("No active license detected");
            titleLabel.setFont(FontRegistry.getFont(FontKeys.IN_APP_REGISTRATION_DIALOG_TITLE_FONT, WidgetUtils.getDisplay()));
        };
        {
            Link link = new Link(content, SWT.WRAP);
            link.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
            link.setText("You currently have no active Studio 3T license.");
        }

        // Created on the parent rather than on content, so the link rows sit below the notice and
        // are not part of the returned composite.
        final Composite actions = new Composite(parent, SWT.NONE);
        GridLayout actionsLayout = GridLayoutBuilder.empty()
                .marginsEach(20, 20, 0, 0)
                .horizontalSpacing(10)
                .columns(1)
                .build();
        actions.setLayout(actionsLayout);
        {
            GridData gridData = LayoutDataBuilder.fillDefaults().grab(true, false).build();
            actions.setLayoutData(gridData);
        }

        // Call order sets the row order from top to bottom, with log-out last.
        createSupportLink(actions);
        createPurchaseLink(actions);
        createCommunityLink(actions);
        createLogOutSection(onLogOut, actions);

        return content;
    }

    private void createLogOutSection(Runnable onLogOut, Composite actions) {
        Composite container = new Composite(actions, SWT.NONE);
        {
            GridLayout layout = GridLayoutBuilder.empty()
                                                         .margins(0, 0)
                                                         .horizontalSpacing(10)
                                                         .columns(2)
                                                         .build();
            container.setLayout(layout);
        }

        {
            Label icon = new Label(container, SWT.NONE);
            icon.setImage( IconProvider.getImage(Icon.LogOut));
            icon.setLayoutData(LayoutDataBuilder.fillDefaults()
                                                .grab(true, false)
                                                .align(SWT.CENTER, SWT.CENTER)
                                                .build());

            Link logOut = new Link(container, SWT.WRAP);
            logOut.setText("<a>Log out and re-activate " + FeatureGate.getProductName() + "</a>");
            logOut.setLayoutData(LayoutDataBuilder.fillDefaults()
                                                  .align(SWT.FILL, SWT.CENTER)
                                                  .grab(true, false)
                                                  .build());
            // Selecting the link hands onLogOut to RunnableSelectionAdapter, so the dialog and the
            // wizard page can each react differently.
            logOut.addSelectionListener(new RunnableSelectionAdapter(this, onLogOut));
        }
    }

    private void createCommunityLink(Composite actions)
    {
        String text = "<a href=\"" + AppUrls.communityEditionUrl + "\">Download the non-commercial Studio 3T Community Edition</a>\n";
        createInfoRow(actions, Icon.Download_BW, text);
    }

    private void createPurchaseLink(Composite actions) {
        String purchaseText = "<a href=\"" + AppUrls.purchaseNewLicenseUrl + "\">Purchase a new license</a>\n";
        createInfoRow(actions, Icon.Purchase, purchaseText);
    }

    private void createSupportLink(Composite actions) {
        String text = "<a href=\"" + AppUrls.contactSupportUrl + "\">Contact support</a>";
        createInfoRow(actions, Icon.Link, text);
    }

    /**
     * Each row is a two-column composite holding an icon and a link; openLinksInBrowser makes the
     * href anchor in the text open externally.
     */
    private void createInfoRow(Composite actions, Icon icon, String text) {
        Composite container;
        {
            container = new Composite(actions, SWT.NONE);
            GridLayout layout = GridLayoutBuilder.empty()
                                                         .margins(0, 0)
                                                         .horizontalSpacing(10)
                                                         .columns(2)
                                                         .build();
            container.setLayout(layout);
        }
        {
            Label iconLabel = new Label(container, SWT.NONE);
            iconLabel.setImage( IconProvider.getImage(icon));
            iconLabel.setLayoutData(LayoutDataBuilder.fillDefaults()
                                                     .grab(true, false)
                                                     .align(SWT.CENTER, SWT.CENTER)
                                                     .build());

            Link linkText = new Link(container, SWT.NONE);
            linkText.setText(text);
            linkText.setLayoutData(LayoutDataBuilder.fillDefaults()
                                                    .align(SWT.FILL, SWT.CENTER)
                                                    .grab(true, false)
                                                    .build());

            WidgetUtils.openLinksInBrowser(linkText);
        }
    }

    @NotNull
    @Override
    public WizardPageId getPageId() {
        // Shares the Finish id with ActivationSuccessPage.
        return WizardPageId.Finish;
    }

    @Override
    public IWizardPage getPreviousPage() {
        // Back always leads to the wizard's login page.
        return getActivationWizard().loginPage;
    }

    @Override
    public IWizardPage getNextPage() {
        return null;
    }
}
