/*
 * Builds a page that asks the user to allow usage data collection and offers an opt-out checkbox
 * bound directly to a persisted setting. buildPageContent nests a bold headline, then a two-column
 * body with a wrapped description beside an image, the checkbox, and an italic notice spanning
 * both columns. The checkbox reads its initial state from AppSettings and writes it back on every
 * toggle, so no separate save step exists. The class is abstract, and the shown code declares no
 * page id or navigation overrides.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.prefs.keys.SettingNames;
import t3.utils.settings.AppSettings;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public abstract class CustomerImprovementPage extends BasePage {

    public CustomerImprovementPage(String name) {
        super(name);
    }

    @Override
    void buildPageContent(Composite parent)
    {
        Composite content = new Composite(parent, SWT.NONE);
        content.setLayout(GridLayoutBuilder.empty()
                .marginsEach(30, 30, 30, 0)
                .build());
        content.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true,true).build());

        StyledText headline =
                createReadOnlyText(content, "Please help us to improve Studio 3T \n");
        {
            // The range starts at 0 and takes its length from the current text, trailing newline
            // included, so bold and the title font cover the whole headline.
            StyleRange headlineStyle = new StyleRange();
            headlineStyle.font = FontRegistry.getFont(FontKeys.IN_APP_REGISTRATION_DIALOG_TITLE_FONT, WidgetUtils.getDisplay());
            headlineStyle.start = 0;
            headlineStyle.length = headline.getText().length();
            headlineStyle.fontStyle = SWT.BOLD;
            headline.setStyleRange(headlineStyle);
            headline.setWordWrap(true);
        }

        Composite body = new Composite(content, SWT.NONE);

        body.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true,true).build());
        body.setLayout(GridLayoutBuilder.empty().columns(2).build());
        applyContentBackground(body);

        StyledText description = new StyledText(body, SWT.WRAP);
        description.setEditable(false);
        description.setLayout(GridLayoutBuilder.empty()
                .marginsEach(0,0,20,0)
                .build());

        description.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        // Sized from the parent's size at build time; for example, a 600x400 parent gives 300x400.
        description.setSize(parent.getSize().x/2, parent.getSize().y);
        description.append("Help us to improve Studio 3T by allowing Example Vendor Company to collect data while you are using the application, this will help us to understand customers needs and make your experience better.");

        Label image = new Label(body, SWT.NONE);
        image.setLayoutData(LayoutDataBuilder.fillDefaults().build());
        Image i = IconProvider.getImage(Icon.CustomerImprovementProgram);
        image.setImage(i);
        Button checkBox = new Button(body, SWT.CHECK) ;
        checkBox.setText("Opt-out from collecting personalized data \n");
        // Boolean.parseBoolean yields false for a missing value or anything other than "true"
        // (case ignored), so an unset setting leaves the box unchecked.
        checkBox.setSelection(Boolean.parseBoolean(AppSettings.getInstance().getString(SettingNames.PersonalizedDataOptOut)));
        // Persists "true" or "false" immediately on each toggle.
        checkBox.addListener(SWT.Selection, e -> AppSettings.getInstance().setString(SettingNames.PersonalizedDataOptOut,
                String.valueOf(checkBox.getSelection())));

        StyledText optOutLabel = new StyledText(body, SWT.WRAP );
        optOutLabel.setEditable(false);
        {
            GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
            // Two columns do not fit beside the checkbox, so the grid wraps the notice onto its
            // own full-width row below it.
            layoutData.horizontalSpan = 2;
            optOutLabel.setLayoutData(layoutData);
        }
        optOutLabel.setText("I object that Example Vendor Company" +
                " collects data about my use of the software and processes it in a " +
                "personalized way linked to my user profile for analysis, marketing, and market research purposes" +
                ". If I object by clicking the box I understand that anonymous usage data will be collected nonetheless" +
                ". I am aware that the collection of anonymous telemetry may be switched off in Studio 3T preferences" +
                ". Find more information in the privacy policy.");
        {
            StyleRange optOutLabelStyle = new StyleRange();
            optOutLabelStyle.start = 0;
            optOutLabelStyle.length = optOutLabel.getText().length();
            optOutLabelStyle.fontStyle = SWT.ITALIC;
            optOutLabel.setStyleRange(optOutLabelStyle);
            optOutLabel.setWordWrap(true);
        }
        // Applied after all children exist, at the outer level as well as on the body.
        applyContentBackground(content);
    }
}
