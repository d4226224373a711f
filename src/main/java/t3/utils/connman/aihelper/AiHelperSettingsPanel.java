/*
 * Builds the preference panel where the user turns the AI helper on, picks a default model and
 * temperature, and enters either an OpenAI key or an Azure key with its deployment name and
 * endpoint. The constructor first reads the stored Secret keys and Azure strings from AiSettings,
 * then builds the widgets and fills the key fields, and finally calls reload to copy the enabled
 * flag, model and temperature into the controls. A StackLayout shows only one key panel at a time,
 * and the selected model decides which one. PolicyFlags and FeatureGate can force the checkbox off
 * and locked, disable every input and hide the disclaimers, while the reveal policy separately
 * locks the show-key buttons. The owning page reads the user's choices back through the public
 * getters.
 */
package t3.utils.connman.aihelper;

import java.util.Arrays;

import org.apache.commons.math3.util.Pair;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import app.utils.FeatureGate;
import app.utils.LiteralUtils;
import t3.utils.ai.credentials.Secret;
import t3.utils.policy.PolicyFlags;
import t3.utils.settings.aihelper.AiSettings;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;
import t3.utils.gui.dialogs.preferences.BasePreferencePage;
import t3.utils.gui.prefs.common.InfoBanner;
import t3.utils.gui.dialogs.style.Severity;
import t3.utils.gui.TypedCombo;
import t3.utils.gui.ColorCache;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import app.utils.Platform;

public class AiHelperSettingsPanel extends Composite {

   BasePreferencePage page;
   private final char nullChar = '\0';
   /**
    * Set once in the constructor: a bullet character on macOS and Windows, an asterisk on every
    * other platform.
    */
   final char maskChar;
   /**
    * Read once when the panel is created, so a policy change made later does not reach an existing
    * panel.
    */
   private final boolean revealDisabled = PolicyFlags.isPasswordRevealDisabled();

   private Button enableCheckbox;
   private StackLayout stackLayout;
   /**
    * Filled by loadSettings and used only in buildOptions, to pre-fill the key fields when a key
    * is set.
    */
   private Secret openAiKey;
   private Secret azureKey;
   private Text openAiKeyText;
   private ToolItem openAiShowKeyItem;
   private Composite openAiPanel;
   private Link openAiKeyLink;
   private ToolBar openAiNoteBar;
   private Composite openAiDisclaimer;
   private Text azureKeyText;
   /**
    * Copied into the Azure text fields once in buildOptions; reload does not read these values
    * again.
    */
   private String storedDeploymentName;
   private String storedEndpoint;
   private Text azureEndpointText;
   private Text azureDeploymentText;
   private ToolItem azureShowKeyItem;
   /**
    * The selection here decides which key panel the stack shows (see onModelChanged).
    */
   private TypedCombo<AiModel> modelCombo;
   private TypedCombo<Temperature> temperatureCombo;
   private Composite azurePanel;
   private Link azureKeyLink;
   private ToolBar azureNoteBar;
   private Link deploymentLink;
   private Link endpointLink;
   private Composite azureDisclaimer;
   private Label defaultModelLabel;
   private Link defaultModelLink;
   private Label temperatureLabel;
   private Link temperatureLink;
   private Label openAiKeyLabel;
   private Label azureKeyLabel;
   private Label deploymentLabel;
   private Label endpointLabel;

   /**
    * The order of these calls matters: buildOptions reads the keys and Azure strings that
    * loadSettings stores, and reload writes into widgets that initLayout creates.
    */
   public AiHelperSettingsPanel(Composite parent, BasePreferencePage page) {
      super(parent, SWT.NONE);
      this.page = page;
      if (Platform.isMac() || Platform.isWindows())
         this.maskChar = '\u25CF';
      else
         this.maskChar = '*';
      // Only the Secret keys and the Azure strings are read here; the enabled flag, model and
      // temperature are read later in refreshValues.
      loadSettings();
      initLayout();
      reload();
      layout(true, true);
   }

   /**
    * withChars passes the secret's characters to the callback, and the field is filled only when
    * they are non-empty, so a null or zero-length array leaves whatever text the field already
    * holds.
    */
   private static void bindText(Secret data, Text widget) {
      data.withChars(chars -> {
         if (hasText(chars))
            widget.setText(new String(chars));
      });
   }

   private static boolean hasText(char[] chars) {
      // Both null and a zero-length array count as no text.
      return chars != null && chars.length != 0;
   }

   private void loadSettings() {
      AiSettings settings = AiSettings.getInstance();
      openAiKey = settings.getOpenAiConfig().getApiKey();
      azureKey = settings.getAzureConfig().getApiKey();
      storedEndpoint = settings.getAzureConfig().getEndpoint();
      storedDeploymentName = settings.getAzureConfig().getDeploymentName();
   }

   /**
    * The stored enabled flag only reaches the checkbox when neither the AI helper policy nor the
    * feature gate blocks it; otherwise the box is unchecked whatever was saved.
    */
   private void refreshValues() {
      AiSettings settings = AiSettings.getInstance();
      boolean isEnabled = settings.isEnabled();
      if (!PolicyFlags.isAiHelperDisabled() && !FeatureGate.getInstance().isRestricted())
         enableCheckbox.setSelection(isEnabled);
      else
         enableCheckbox.setSelection(false);
      AiModel model = settings.getModel();
      modelCombo.setSelectedItem(model);
      // Called directly so the stack shows the key panel for the stored model, whatever the combo
      // does when its selection is set in code.
      onModelChanged(model);
      Temperature temperature = settings.getTemperature();
      temperatureCombo.setSelectedItem(temperature);
   }

   /**
    * The checkbox state is read after refreshValues has set it. For example, a stored enabled=true
    * with no policy block leaves the box checked and the inputs enabled, while any block leaves it
    * unchecked, locked, and every input disabled.
    */
   public void reload() {
      refreshValues();
      boolean isEnabled = enableCheckbox.getSelection();
      if (!PolicyFlags.isAiHelperDisabled() && !FeatureGate.getInstance().isRestricted()) {
         setControlsEnabled(isEnabled);
         // The checkbox is re-enabled here, so a reload after the block is lifted makes it usable
         // again.
         enableCheckbox.setEnabled(true);
      } else {
         setControlsEnabled(false);
         enableCheckbox.setEnabled(false);
      }
   }

   private void initLayout() {
      // Root layout
      setLayout(GridLayoutBuilder.compact().spacing(0, 0).build());
      setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
      // Everything that buildContents adds is a child of this composite, so this layout has to be
      // set first.
      buildContents();
   }

   /**
    * Fills the cell horizontally and takes extra width, but not extra height.
    */
   private Composite createPanel(Composite parent, GridLayout layout) {
      Composite panel = new Composite(parent, SWT.NONE);
      panel.setLayout(layout);
      panel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
      return panel;
   }

   /**
    * Same as createPanel except that its layout data starts from swtDefaults rather than
    * fillDefaults.
    */
   private Composite createRightAlignedPanel(Composite parent, GridLayout layout) {
      Composite panel = new Composite(parent, SWT.NONE);
      panel.setLayout(layout);
      panel.setLayoutData(LayoutDataBuilder.swtDefaults().grab(true, false).build());
      return panel;
   }

   private Composite createIndentedPanel(Composite parent) {
      return createPanel(parent, GridLayoutBuilder.compact().spacing(0, 0).marginsEach(3, 3, 3, 0).build());
   }

   /**
    * The root grid places children in creation order, so these calls set the vertical order of the
    * panel.
    */
   private void buildContents() {
      Composite header = buildHeader();
      buildSeparator(this);
      buildOptions();
      // Lays the header out again after the checkbox and labels have been created inside it.
      header.layout(true, true);
   }

   /**
    * Each supplier registered with the page returns the text it displays paired with the control
    * showing it. A control created inside a supplier stays null until that supplier runs.
    */
   private Composite buildHeader() {
      Composite header = new Composite(this, SWT.NONE);
      header.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
      header.setLayout(GridLayoutBuilder.compact().margins(5, 5).spacing(SWT.DEFAULT, 20).build());

      // Descriptive information
      page.addLabelledPair(() -> {
         Label description = new Label(header, SWT.NONE);
         description.setFont(
                 JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
         String text = "Configure the AI Helper tool";
         description.setText(text);
         return new Pair<>(text, description);
      });

      page.addLabelledPair(() -> {
         Label description = new Label(header, SWT.NONE);
         String text = "The AI helper leverages OpenAI’s services to create queries using natural language.";
         description.setText(text);
         return new Pair<>(text, description);
      });

      // The warning banner exists only while the policy disables the helper; refreshValues and
      // reload then also keep the checkbox unchecked and locked.
      if (PolicyFlags.isAiHelperDisabled()) {
         InfoBanner banner = new InfoBanner(header,
                 "AI Helper has been disabled in your organization.", Severity.WARNING);
         page.addLabelledPair(banner::toTextPair);
      }

      page.addLabelledPair(() -> {
         // Enable AI Helper checkbox
         enableCheckbox = new Button(header, SWT.CHECK);
         String text = "Enable AI Helper";
         enableCheckbox.setText(text);
         return new Pair<>(text, enableCheckbox);
      });

      return header;
   }

   /**
    * Wraps the separator in a panel with horizontal margins so it lines up with the header text.
    */
   protected void buildSeparator(Composite parent) {
      Composite sep = createPanel(parent, GridLayoutBuilder.compact().margins(5, 0).build());
      WidgetUtils.createSeparator(sep);
   }

   /**
    * The model section has to come before the key panels because the root grid orders them by
    * creation.
    */
   private void buildOptions() {
      buildModelSection();
      buildKeyPanels();
      boolean policyOk = !PolicyFlags.isAiHelperDisabled();
      // A stored key fills its field only when the policy allows the helper; under the policy both
      // key fields stay empty.
      boolean openAiAvailable = openAiKey.isSet() && policyOk;
      boolean azureAvailable = azureKey.isSet() && policyOk;
      if (openAiAvailable) {
         bindText(openAiKey, openAiKeyText);
      }
      if (azureAvailable) {
         bindText(azureKey, azureKeyText);
      }
      // The deployment name and endpoint are filled whenever the policy allows the helper, even
      // when they are empty strings.
      if (!PolicyFlags.isAiHelperDisabled()) {
         azureDeploymentText.setText(storedDeploymentName);
         azureEndpointText.setText(storedEndpoint);
      }

      // Checking the box enables and restores the inputs, and unchecking disables and dims them.
      // The user can only fire this while the box is enabled, which reload allows only when
      // nothing blocks the helper.
      enableCheckbox.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
         setControlsEnabled(!enableCheckbox.getSelection() ? false : true);
         layout(true, true);
      }));
   }

   // L0 container
   private void buildModelSection() {
      Composite container = new Composite(this, SWT.NONE);
      // Two equal columns, so the model row and the temperature row sit side by side.
      GridLayout layout = GridLayoutBuilder.compact().columns(2).equalWidth(true).marginsEach(0, 0, 0, 0)
              .spacing(Platform.isMac() ? 2 : 4, 0).build();
      container.setLayout(layout);
      container.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).build());

      buildModelRow(container);
      buildTemperatureRow(container);
   }

   // L1 rows
   private void buildModelRow(Composite parent) {
      // Model Row Composite
      Composite row = createPanel(parent, GridLayoutBuilder.compact().marginsEach(0, 0, 10, 0).spacing(0, 0).build());

      page.addLabelledPair(() -> {
         // "Default Model" label
         Composite labelContainer = createPanel(row, GridLayoutBuilder.compact().spacing(0, 0).marginsEach(3, 3, 3, 10).build());
         defaultModelLabel = new Label(labelContainer, SWT.NONE);
         String text = "Default Model";
         defaultModelLabel.setText(text);
         return new Pair<>(text, defaultModelLabel);
      });

      // "model" combo
      modelCombo = new TypedCombo<>(row, AiModel::getModel);
      modelCombo.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).build());
      // Every AiModel value is offered, and OPENAI is the default selection.
      modelCombo.setItems(Arrays.stream(AiModel.values()).toList(), AiModel.OPENAI);
      // Choosing a model from now on swaps the visible key panel.
      modelCombo.onSelectionChanged(this::onModelChanged);

      page.addLabelledPair(() -> {
         // Link command
         Composite linkContainer = createRightAlignedPanel(row, GridLayoutBuilder.empty().margins(3, 3).build());
         defaultModelLink = new Link(linkContainer, SWT.NONE);
         defaultModelLink.setLayoutData(LayoutDataBuilder.swtDefaults().grab(false, false).build());
         String text = "Enabled for all instances of the AI helper";
         defaultModelLink.setText(text);
         styleLink(defaultModelLink);
         return new Pair<String, Link>(text, defaultModelLink);
      });
   }

   /**
    * Same structure as the model row: label, combo, then a hint link.
    */
   public void buildTemperatureRow(Composite parent) {
      // Temperature Row Composite
      Composite row = createPanel(parent, GridLayoutBuilder.compact().marginsEach(0, 0, 10, 0).spacing(0, 0).build());

      page.addLabelledPair(() -> {
         // "Default Temperature" label
         Composite labelContainer = createPanel(row, GridLayoutBuilder.compact().spacing(0, 0).marginsEach(3, 3, 3, 10).build());
         temperatureLabel = new Label(labelContainer, SWT.NONE);
         String text = "Default Temperature";
         temperatureLabel.setText(text);
         return new Pair<>(text, temperatureLabel);
      });

      // "temperature" combo-box
      temperatureCombo = new TypedCombo<>(row, Arrays.stream(Temperature.values()).toList(),
              Temperature.getDefault(), Temperature::getTemperatureString);
      temperatureCombo.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).build());

      page.addLabelledPair(() -> {
         // Link command
         Composite linkContainer = createPanel(row, GridLayoutBuilder.compact().margins(3, 3).build());
         // SWT.WRAP lets the hint wrap over several lines in its narrow column instead of widening
         // the row.
         temperatureLink = new Link(linkContainer, SWT.WRAP);
         temperatureLink.setLayoutData(LayoutDataBuilder.fillDefaults().grab(false, false).build());
         String text = "Control randomness in output, creativity vs coherence";
         temperatureLink.setText(text);
         styleLink(temperatureLink);
         return new Pair<>(text, temperatureLink);
      });
   }

   // L0 container
   private void buildKeyPanels() {
      // Key Panels
      Composite keyPanels = new Composite(this, SWT.NONE);
      keyPanels.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, true).build());

      // topControl stays null until onModelChanged first runs, and until then the stack shows
      // neither panel.
      stackLayout = new StackLayout();
      keyPanels.setLayout(stackLayout);

      // L1 Panels for two AI keys
      String passwordDisclaimerText = "Passwords are encrypted for storage.";
      // When revealing is disabled the notice is placed before the usual text and separated by a
      // blank line, so the tooltip reads that notice first and then the encryption note.
      if (revealDisabled) {
         passwordDisclaimerText = "The option to reveal passwords has been disabled in this installation.\n\n"
                 + passwordDisclaimerText;
      }
      buildOpenAiPanel(keyPanels, passwordDisclaimerText);
      buildAzurePanel(keyPanels, passwordDisclaimerText);
   }

   // L1 container for components related to OpenAI keys
   private void buildOpenAiPanel(Composite keyPanels, String passwordDisclaimerText) {
      // The OpenAI and Azure panels are built the same way: a label row, a password field with a
      // reveal button, a hint link and an info note.
      openAiPanel = createRightAlignedPanel(keyPanels,
              GridLayoutBuilder.empty().spacing(0, 0).margins(0, 0).build());
      Composite container = new Composite(openAiPanel, SWT.NONE);
      int spacing = Platform.isMac() ? 2 : 4;
      // Two columns let the key label and the info toolbar share one row.
      container.setLayout(
              GridLayoutBuilder.compact().marginsEach(0, 0, 10, 0).spacing(spacing, 0).spacing(0, 0).columns(2).build());

      page.addLabelledPair(() -> {
         // OpenAI label
         Composite openAiLabelContainer = createIndentedPanel(container);
         openAiKeyLabel = new Label(openAiLabelContainer, SWT.NONE);
         String text = "OpenAI API Key:";
         openAiKeyLabel.setText(text);
         return new Pair<>(text, openAiKeyLabel);
      });

      // Shows the password disclaimer text prepared in buildKeyPanels.
      openAiNoteBar = WidgetUtils.createInfoToolBar(container, passwordDisclaimerText, 200);

      // Must come before bindShowToggle, because this call creates openAiKeyText and
      // openAiShowKeyItem.
      buildOpenAiKeyField();

      bindShowToggle(openAiShowKeyItem, openAiKeyText);

      buildOpenAiKeyHint();

      String openAiDisclaimerText = "Please note that the following information will be sent via HTTPS to OpenAI’s services on each AI Helper request: collection names, field names, and field types. Your documents and field values will remain local and will NOT be sent to OpenAI or to any third party.";
      // The note is also registered with the page through createNote, like the other labelled
      // texts.
      openAiDisclaimer = createNote(openAiPanel, openAiDisclaimerText,
              LayoutDataBuilder.fillDefaults().grab(true, false).build());
   }

   // L1 container for components related to Azure keys
   private void buildAzurePanel(Composite keyPanels, String passwordDisclaimerText) {
      azurePanel = createRightAlignedPanel(keyPanels,
              GridLayoutBuilder.empty().spacing(0, 0).margins(0, 0).build());

      // The Azure panel adds the deployment and endpoint rows under the key field.
      Composite container = new Composite(azurePanel, SWT.NONE);
      int spacing = Platform.isMac() ? 2 : 4;
      container.setLayout(
              GridLayoutBuilder.compact().marginsEach(0, 0, 10, 0).spacing(spacing, 0).spacing(0, 0).columns(2).build());

      page.addLabelledPair(() -> {
         // Azure label
         Composite azureLabelContainer = createIndentedPanel(container);
         azureKeyLabel = new Label(azureLabelContainer, SWT.NONE);
         String text = "Azure AI API Key:";
         azureKeyLabel.setText(text);
         return new Pair<>(text, azureKeyLabel);
      });

      azureNoteBar = WidgetUtils.createInfoToolBar(container, passwordDisclaimerText, 200);

      buildAzureKeyField();

      // Must follow buildAzureKeyField, which creates the text field and button that are bound
      // here.
      bindShowToggle(azureShowKeyItem, azureKeyText);

      buildAzureKeyHint();

      // Azure Options Composite
      Composite azureOptionsComposite = new Composite(azurePanel, SWT.NONE);
      // Two equal columns put the deployment row and the endpoint row side by side.
      GridLayout azureOptionsLayout = GridLayoutBuilder.compact().marginsEach(0, 0, 15, 0).spacing(15, 0)
              .equalWidth(true).columns(2).build();
      azureOptionsComposite.setLayout(azureOptionsLayout);
      GridData azureOptionsData = LayoutDataBuilder.fillDefaults().grab(true, false).build();
      azureOptionsComposite.setLayoutData(azureOptionsData);

      buildDeploymentRow(azureOptionsComposite);
      buildEndpointRow(azureOptionsComposite);

      String azureDisclaimerText = "Please note that the following information will be sent via HTTPS to Azure AI’s services on each AI Helper request: collection names, field names, and field types. Your documents and field values will remain local and will NOT be sent to Azure AI or to any third party.";
      azureDisclaimer = createNote(azurePanel, azureDisclaimerText,
              LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());
   }

   // L2 fields
   private void buildOpenAiKeyField() {
      // Password field
      Composite passwordPanel = createPanel(openAiPanel,
              GridLayoutBuilder.compact().spacing(5, 0).columns(2).build());

      // "openAiKeyText" Text
      openAiKeyText = WidgetFactory.PASSWORD.create(passwordPanel);
      openAiKeyText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
      // Every insertion, typed or pasted, is replaced by its normalized form with leading and
      // trailing whitespace stripped. For example, a pasted key that ends in a newline goes into
      // the field without it.
      openAiKeyText.addVerifyListener(e -> e.text = LiteralUtils.normalize(e.text).strip());

      // "openAiShowKeyItem" ToolBar
      ToolBar passwordToolbar = WidgetFactory.TOOL_BAR.create(passwordPanel);
      passwordToolbar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.RIGHT, SWT.CENTER).build());
      // A push button whose behaviour comes from the KeyRevealListener that bindShowToggle
      // attaches.
      openAiShowKeyItem = new ToolItem(passwordToolbar, SWT.PUSH);
      openAiShowKeyItem.setImage(IconProvider.getImage(Icon.ShowPassword));
   }

   // L2 fields
   private void buildAzureKeyField() {
      // Password field
      Composite passwordPanel = createPanel(azurePanel,
              GridLayoutBuilder.compact().spacing(5, 0).columns(2).build());

      // "azureKeyText" Text
      azureKeyText = WidgetFactory.PASSWORD.create(passwordPanel);
      azureKeyText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
      // Same normalize-and-strip filtering as the OpenAI key field.
      azureKeyText.addVerifyListener(e -> e.text = LiteralUtils.normalize(e.text).strip());

      // "azureShowKeyItem" ToolBar
      ToolBar passwordToolbar = WidgetFactory.TOOL_BAR.create(passwordPanel);
      passwordToolbar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.RIGHT, SWT.CENTER).build());
      azureShowKeyItem = new ToolItem(passwordToolbar, SWT.PUSH);
      azureShowKeyItem.setImage(IconProvider.getImage(Icon.ShowPassword));
   }

   // L2 Composite for keyLink
   private void buildAzureKeyHint() {
      // The hint composite is added below the password panel inside the Azure panel.
      Composite keyHintComposite = createPanel(azurePanel, GridLayoutBuilder.compact().marginsEach(3, 3, 3, 3).build());

      page.addLabelledPair(() -> {
         azureKeyLink = new Link(keyHintComposite, SWT.WRAP);
         azureKeyLink.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
         // Makes the anchor in the link text open in a browser when clicked.
         WidgetUtils.openLinksInBrowser(azureKeyLink);
         String text = "Provide an Azure AI API key, which requires a pre-existing account and can be generated <a "
                 + "href=\"https://portal.azure.com\">here</a>";
         azureKeyLink.setText(text);
         styleLink(azureKeyLink);
         return new Pair<>(text, azureKeyLink);
      });
   }

   // L2 Composite for openAiKeyLink
   private void buildOpenAiKeyHint() {
      // Placed after the password panel, so the hint appears under the key field.
      Composite keyHintComposite = createPanel(openAiPanel, GridLayoutBuilder.compact().marginsEach(3, 3, 3, 20).build());

      page.addLabelledPair(() -> {
         // Link command
         openAiKeyLink = new Link(keyHintComposite, SWT.WRAP);
         openAiKeyLink.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
         WidgetUtils.openLinksInBrowser(openAiKeyLink);
         String text = "To use the AI helper it is necessary to provide an OpenAI API key, which requires a pre-existing account and can be generated at this URL: <a "
                 + "href=\"https://platform.openai.com/account/api-keys\">https://platform.openai.com/account/api-keys</a>";
         openAiKeyLink.setText(text);
         styleLink(openAiKeyLink);
         return new Pair<>(text, openAiKeyLink);
      });
   }

   // L1 rows
   private void buildDeploymentRow(Composite azureOptionsComposite) {
      // Deployment Row Composite
      Composite row = createPanel(azureOptionsComposite,
              GridLayoutBuilder.compact().marginsEach(0, 0, 0, 0).spacing(0, 0).build());

      page.addLabelledPair(() -> {
         // Deployment Label composite
         Composite labelContainer = createPanel(row, GridLayoutBuilder.compact().spacing(0, 0).marginsEach(3, 3, 3, 3).build());
         deploymentLabel = new Label(labelContainer, SWT.NONE);
         String text = "Deployment Name:";
         deploymentLabel.setText(text);
         return new Pair<>(text, deploymentLabel);
      });

      // Deployment Field Composite
      Composite deploymentFieldComposite = createPanel(row, GridLayoutBuilder.compact().spacing(5, 0).columns(1).build());

      // "azureDeploymentText" Text
      azureDeploymentText = WidgetFactory.TEXT.create(deploymentFieldComposite);
      azureDeploymentText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(false, false).build());
      // Deployment names get the same normalize-and-strip filtering as the keys.
      azureDeploymentText.addVerifyListener(e -> e.text = LiteralUtils.normalize(e.text).strip());

      // L2 Composite for deploymentLink
      Composite deploymentLinkComposite = createPanel(deploymentFieldComposite, GridLayoutBuilder.compact()
              .marginsEach(3, 3, 3, 20).spacing(Platform.isMac() ? 2 : 4, 0).spacing(0, 0).build());

      page.addLabelledPair(() -> {
         // Link command
         deploymentLink = new Link(deploymentLinkComposite, SWT.WRAP);
         deploymentLink.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
         WidgetUtils.openLinksInBrowser(deploymentLink);
         String text = "Refers to the user-defined name given to a specific model deployment, found <a "
                 + "href=\"https://oai.azure.com/resource/deployments\">here</a>";
         deploymentLink.setText(text);
         styleLink(deploymentLink);
         return new Pair<>(text, deploymentLink);
      });
   }

   // L1 rows
   private void buildEndpointRow(Composite azureOptionsComposite) {
      // Endpoint Row Composite
      Composite row = createPanel(azureOptionsComposite, GridLayoutBuilder.compact().marginsEach(0, 0, 0,
              0).spacing(0, 0).build());

      page.addLabelledPair(() -> {
         // Endpoint Label container
         Composite labelContainer = createIndentedPanel(row);
         endpointLabel = new Label(labelContainer, SWT.NONE);
         String text = "Azure AI API Endpoint:";
         endpointLabel.setText(text);
         return new Pair<>(text, endpointLabel);
      });

      // Endpoint Field Composite
      Composite endpointFieldComposite = createPanel(row, GridLayoutBuilder.compact().spacing(5, 0).columns(1).build());

      // "azureEndpointText" Text
      azureEndpointText = WidgetFactory.TEXT.create(endpointFieldComposite);
      azureEndpointText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
      // The endpoint gets the same normalize-and-strip filtering as the other inputs.
      azureEndpointText.addVerifyListener(e -> e.text = LiteralUtils.normalize(e.text).strip());

      // L2 Composite for endpointLink
      Composite endpointLinkComposite = new Composite(endpointFieldComposite, SWT.NONE);
      endpointLinkComposite.setLayout(GridLayoutBuilder.compact().marginsEach(3, 3, 3, 3)
              .spacing(Platform.isMac() ? 2 : 4, 0).spacing(0, 0).build());
      // Spans two columns of the single-column field composite.
      endpointLinkComposite.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());

      page.addLabelledPair(() -> {
         // Link command
         endpointLink = new Link(endpointLinkComposite, SWT.WRAP);
         endpointLink.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
         WidgetUtils.openLinksInBrowser(endpointLink);
         String text = "Provide an Azure AI Endpoint key, which requires a pre-existing account and can be generated <a "
                 + "href=\"https://portal.azure.com\">here</a>";
         endpointLink.setText(text);
         styleLink(endpointLink);
         return new Pair<>(text, endpointLink);
      });
   }

   /**
    * Builds an info-severity banner in its own composite. The composite's layout data is passed in
    * so the caller can hide or exclude it later, which updateVisibility does.
    */
   private Composite createNote(Composite parent, String disclaimerText, GridData layoutData) {
      Composite disclaimer = new Composite(parent, SWT.NONE);
      disclaimer.setLayout(GridLayoutBuilder.compact().build());
      disclaimer.setLayoutData(layoutData);

      InfoBanner banner = new InfoBanner(disclaimer, disclaimerText, Severity.INFO);
      page.addLabelledPair(banner::toTextPair);

      return disclaimer;
   }

   /**
    * The listener is always attached; when revealing is disabled the button is simply disabled,
    * and setControlsEnabled keeps it that way later.
    */
   private void bindShowToggle(ToolItem item, Text text) {
      item.addSelectionListener(new KeyRevealListener(this, text, item));
      if (revealDisabled)
         item.setEnabled(false);
   }

   // Event handlers
   private void onModelChanged(AiModel model) {
      // OPENAI shows the OpenAI panel and any other model shows the Azure panel; model must not be
      // null.
      if (model.equals(AiModel.OPENAI))
         stackLayout.topControl = openAiPanel;
      else
         stackLayout.topControl = azurePanel;
      // A StackLayout only shows its new topControl after a layout pass, so the change would not
      // be visible without this call.
      layout(true, true);
   }

   /**
    * Input controls and reveal buttons follow the enables flag, and labels and links are dimmed to
    * match. The reveal buttons stay disabled while policy disables revealing.
    */
   private void setControlsEnabled(boolean enables) {
      // Only these controls are actually enabled or disabled; labels and links are only
      // recoloured.
      Control[] allControls = { modelCombo, temperatureCombo, openAiKeyText, azureKeyText, azureEndpointText,
              azureDeploymentText };
      ToolItem[] allShowKeyItems = { openAiShowKeyItem, azureShowKeyItem };
      Control[] dimmedControls = { defaultModelLabel, openAiKeyLink, azureKeyLink, defaultModelLink,
              temperatureLabel, temperatureLink, openAiKeyLabel, azureKeyLabel, deploymentLabel,
              endpointLabel, deploymentLink, endpointLink };

      setAllEnabled(allControls, enables);
      // The reveal buttons are enabled only when both conditions hold. For example, enables=true
      // with revealDisabled=true still disables them.
      setItemsEnabled(allShowKeyItems, enables && !revealDisabled);
      applyDimming(dimmedControls, enables);
      // Link enabled state and disclaimer visibility depend only on policy and the feature gate,
      // so updateVisibility runs whatever enables is.
      updateVisibility();
   }

   /**
    * Sets the same enabled state on every control in the array.
    */
   private void setAllEnabled(Control[] widgets, boolean enabled) {
      for (Control widget : widgets) {
         widget.setEnabled(enabled);
      }
   }

   private void setItemsEnabled(ToolItem[] items, boolean enabled) {
      for (ToolItem item : items) {
         item.setEnabled(enabled);
      }
   }

   /**
    * Enabled controls take their parent's foreground colour again, and dimmed ones use the theme's
    * text colour with alpha 100.
    */
   private void applyDimming(Control[] widgets, boolean enabled) {
      for (Control widget : widgets) {
         widget.setForeground(
                 enabled ? widget.getParent().getForeground() : ColorCache.withAlpha(Theme.getColor("text"), 100));
      }
   }

   /**
    * Because only this method changes the links' enabled state, the links stay clickable when the
    * checkbox is unchecked and are disabled only by the policy or the feature gate.
    */
   private void updateVisibility() {
      if (!PolicyFlags.isAiHelperDisabled() && !FeatureGate.getInstance().isRestricted()) {
         openAiDisclaimer.setVisible(true);
         azureDisclaimer.setVisible(true);
         ((GridData) openAiDisclaimer.getLayoutData()).exclude = false;
         ((GridData) azureDisclaimer.getLayoutData()).exclude = false;
         openAiNoteBar.setEnabled(true);
         azureNoteBar.setEnabled(true);
         openAiKeyLink.setEnabled(true);
         azureKeyLink.setEnabled(true);
         deploymentLink.setEnabled(true);
         endpointLink.setEnabled(true);
      } else {
         openAiDisclaimer.setVisible(false);
         azureDisclaimer.setVisible(false);
         ((GridData) openAiDisclaimer.getLayoutData()).exclude = true;
         ((GridData) azureDisclaimer.getLayoutData()).exclude = true;
         openAiNoteBar.setEnabled(false);
         azureNoteBar.setEnabled(false);
         openAiKeyLink.setEnabled(false);
         azureKeyLink.setEnabled(false);
         deploymentLink.setEnabled(false);
         endpointLink.setEnabled(false);
      }
      layout(true, true);
   }

   public void styleLink(Link link) {
      // The size is taken from the first FontData of the panel's own font. An empty array leaves
      // the link's font as it is.
      FontData[] fontData = getFont().getFontData();
      if (fontData.length > 0) {
         // For example, a 12-point panel font gives a 9-point link font on macOS and an 11-point
         // one elsewhere.
         int fontSize = fontData[0].getHeight();
         if (Platform.isMac()) {
            fontSize -= 3;
         } else {
            fontSize -= 1;
         }
         // A new Font is created on each call. The dispose listener is added to this panel, not to
         // the link, so each font is freed when the whole panel is disposed.
         Font newFont = new Font(Display.getDefault(), fontData[0].getName(), fontSize, SWT.NORMAL);
         // Dispose the font when the widget is disposed
         addDisposeListener(e -> newFont.dispose());
         link.setFont(newFont);
      }
   }

   /**
    * Unlike the accessors below, the text getters have no disposed check, so they must be called
    * while the panel is alive. They return the field contents, not the stored Secret values.
    */
   public String getOpenAiKey() {
      return openAiKeyText.getText();
   }

   public String getAzureKey() {
      return azureKeyText.getText();
   }

   public String getAzureEndpoint() {
      return azureEndpointText.getText();
   }

   public String getDeploymentName() {
      return azureDeploymentText.getText();
   }

   /**
    * A disposed checkbox reads as not enabled, so the page can still ask after the panel has
    * closed.
    */
   public boolean isAiHelperEnabled() {
      if (WidgetUtils.isDisposed(enableCheckbox)) {
         return false;
      }
      return enableCheckbox.getSelection();
   }

   /**
    * Falls back to OPENAI when the combo is disposed, the same model the combo selects by default
    * in buildModelRow.
    */
   public AiModel getSelectedModel() {
      if (WidgetUtils.isDisposed(modelCombo)) {
         return AiModel.OPENAI;
      }
      return modelCombo.getSelectedItem();
   }

   public Temperature getSelectedTemperature() {
      // A null or disposed combo falls back to Temperature.getDefault(), which is also the combo's
      // initial selection.
      if (WidgetUtils.isDisposed(temperatureCombo)) {
         return Temperature.getDefault();
      }
      return temperatureCombo.getSelectedItem();
   }

}
