/*
 * Base for the activation pages: it splits each page into a grey left column listing the wizard's
 * steps and a right column filled by the subclass. The step list comes from the names of the
 * wizard's pages, mapped through `WizardPageId`, with repeated names collapsed. The step that
 * matches the subclass's `getPageId` is drawn bold with the selected bullet. Helpers give
 * subclasses a themed content background, read-only text, the title font and clickable action
 * links, and `getWizard` narrows the wizard to `ActivationWizard`.
 */
package t3.eldanex.gui.activation2;

import java.util.LinkedHashSet;

import javax.annotation.Nonnull;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Table;

import t3.common.license.License;
import t3.eldanex.gui.activation.ActivationWizard;
import app.utils.Platform;
import t3.utils.gui.ColorCache;
import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.gui.wizard.WizardPageBase;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public abstract class BasePage extends WizardPageBase {

  /**
   * Each page creates its own `License` instance.
   */
  protected final License license = new License();

  public BasePage(final String title) {
    super(title);
  }

  /**
   * Called at the end of `buildLayout` with the right-hand panel as parent.
   */
  abstract void buildPageContent (Composite parent);

  @Nonnull
  public abstract WizardPageId getPageId ();

  @Override
  protected GridLayoutBuilder createLayoutBuilder() {
    return GridLayoutBuilder.compact();
  }


  @Override
  protected void buildLayout(Composite parent) {
    parent.setLayout(GridLayoutBuilder.compact().spacing(0, 0).columns(2).build());
    parent.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true,true).build());

    Composite leftPanel = new Composite(parent, SWT.NONE);
    leftPanel.setLayout(GridLayoutBuilder.compact().marginsEach(20,20,35,0).build());
    leftPanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(false, true).build());

    leftPanel.addPaintListener(pe -> WidgetUtils.drawBorder(pe.gc, leftPanel,
            Theme.getColor("smooth-border", Display.getDefault().getSystemColor(SWT.COLOR_GRAY)), true, false, false,
            false));

    Image notCompletedStep = IconProvider.getImage(Icon.PostInstallBullet);
    Image completedStep = IconProvider.getImage(Icon.PostInstallBulletSelected);

    // A fixed RGB grey that does not follow the theme, unlike the border colour.
    Color panelBackground = ColorCache.getColor(229, 230, 229);

    // Insertion order keeps steps in page order. Example: pages named Eula, ProductActivation ×2,
    // LoginPage ×2 and Finish ×5 give four steps, or three without the EULA page.
    LinkedHashSet<WizardPageId> addedPages = new LinkedHashSet<>();
    for (IWizardPage page : getActivationWizard().getPages()) {
      final WizardPageId pageId = WizardPageId.fromString(page.getName());
      // Pages whose name maps to no id are left out of the list.
      if (pageId == null || addedPages.contains(pageId)) {
        // each step is listed only once
        continue;
      }
      addedPages.add(pageId);

      Composite stepContainer = new Composite(leftPanel, SWT.NONE);
      stepContainer.setLayout(GridLayoutBuilder.compact().marginsEach(0,0,0,10).columns(2).build());
      stepContainer.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

      Label bullet = new Label(stepContainer, SWT.NONE);
      bullet.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.TOP).build());
      Label stepLabel = new Label(stepContainer, SWT.NONE);
      stepLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).align(SWT.FILL, SWT.TOP).build());
      stepLabel.setText(pageId.getText());

      bullet.setBackground(panelBackground);
      stepLabel.setBackground(panelBackground);
      stepContainer.setBackground(panelBackground);

      // Only the current step gets the selected bullet and bold text; earlier steps keep the plain
      // bullet.
      if (pageId == getPageId()) {
        bullet.setImage(completedStep);
        stepLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
      } else {
        bullet.setImage(notCompletedStep);
      }
    }
    leftPanel.setBackground(panelBackground);

    Composite rightPanel = new Composite(parent, SWT.NONE);
    rightPanel.setLayout(GridLayoutBuilder.compact().marginsEach(1,0,1,1).build());
    rightPanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
    rightPanel.addPaintListener(pe -> WidgetUtils.drawBorder(pe.gc, rightPanel,
            Theme.getColor("smooth-border", Display.getDefault().getSystemColor(SWT.COLOR_GRAY)), true, false, true,
            false));

    buildPageContent(rightPanel);
  }

  protected void applyContentBackground (final Composite parent) {
    final Color background = Theme.getColor("registration-content-background", Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
    parent.setBackground(background);
    for (Control child : parent.getChildren()) {
      // Recursion skips `Table`, so a table and everything inside it keep their own colours.
      if (child instanceof Composite && !(child instanceof Table)) {
        applyContentBackground((Composite) child);
      } else if (child instanceof Link || child instanceof Label) {
        child.setBackground(background);
      } else if (child instanceof Button) {
        // Buttons are recoloured on Windows only.
        if (Platform.isWindows()) {
          child.setBackground(background);
        }
      }
    }
  }

  /**
   * Returns an uneditable multi-line `StyledText` that the caller still has to lay out.
   */
  public StyledText createReadOnlyText (final Composite parent, final String text) {
    final StyledText headerText = new StyledText(parent, SWT.MULTI);
    headerText.setEditable(false);
    headerText.setText(text);
    return headerText;
  }

  protected Font getTitleFont () {
    return FontRegistry.getFont(FontKeys.IN_APP_REGISTRATION_DIALOG_TITLE_FONT, WidgetUtils.getDisplay());
  }

  protected Link addTroubleshootingLink (final Composite parent, final Icon icon,
                                         final String text, final Runnable action) {
    // With a null icon the wrapper has one column and holds only the link.
    final boolean addIcon = icon != null;
    Composite linkWrapper = new Composite(parent, SWT.NONE);
    linkWrapper.setLayout(GridLayoutBuilder.empty().columns(addIcon ? 2 : 1).build());

    if (addIcon) {
      Label image = new Label(linkWrapper, SWT.NONE);
      image.setImage(IconProvider.getImage(icon));
    }

    final Link link = new Link(linkWrapper, SWT.NONE);
    // The whole text is wrapped in one anchor, so any part of it triggers the selection.
    link.setText(
            "<a>" + text + "</a>"
    );
    // Selecting the link runs the given action through `PageActionSelectionAdapter`.
    link.addSelectionListener(new PageActionSelectionAdapter(this, action));

    if (Platform.isMac() && !ThemeManager.INSTANCE.isCustomTheme()) {
      link.setBackground(link.getBackground());
    }
    return link;
  }

  public ActivationWizard getActivationWizard() {
    // The cast throws `ClassCastException` if this page is hosted by any other wizard type.
    return (ActivationWizard) super.getWizard();
  }

  @Override
  public IWizard getWizard() {
    // Routes every `getWizard` call through the same narrowing cast.
    return getActivationWizard();
  }
}
