/*
 * Shows the license agreement text with agree and disagree radio buttons and gates wizard progress
 * on agreement. Disagree starts selected, so the page cannot advance at first.
 * AgreeCheckboxListener updates page completion on agree-button events, while canFlipToNextPage
 * and canFinish read the button's selection directly. agreeButton is package-visible so that the
 * listener can read it.
 */
package t3.eldanex.gui.activation2;

import javax.annotation.Nonnull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.eula.LicenseAgreementView;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

public class EulaPage extends BasePage {
    Button agreeButton;

    public EulaPage(String name)
    {
        super(name);
    }

    @Override
    void buildPageContent(Composite parent) {
        /*
            EULA Header
         */
        Composite header = new Composite(parent, SWT.NONE);
        header.setLayout(GridLayoutBuilder.empty().marginsEach(30, 20, 30, 0).build());
        // The header grabs vertical space, so the agreement view built into it takes the page's
        // remaining height above the buttons.
        header.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        Label l = new Label(header, SWT.NONE);
        l.setText("End user license agreement");
        l.setFont(getTitleFont());

        LicenseAgreementView.getInstance().createContent(header);

        // separator line between the EULA body and the buttons
        WidgetUtils.createSeparator(parent);

        /*
            EULA - buttons
         */
        Composite buttons = new Composite(parent, SWT.NONE);
        {
            GridLayout layout = GridLayoutBuilder.empty()
                    .columns(2)
                    .marginsEach(30, 30, 10, 20)
                    .build();
            buttons.setLayout(layout);
        }
        {
            GridData gridData = LayoutDataBuilder.fillDefaults()
                    .align(SWT.LEFT, SWT.FILL)
                    .grab(true, false)
                    .build();
            buttons.setLayoutData(gridData);
        }

        // SWT radio buttons in the same composite are mutually exclusive, so choosing one clears
        // the other.
        agreeButton = new Button(buttons, SWT.RADIO);
        agreeButton.setText("I agree \t");

        Button disagreeButton = new Button(buttons, SWT.RADIO);
        disagreeButton.setText("I don't agree");
        disagreeButton.setSelection(true);

        buttons.forceFocus();

        agreeButton.addSelectionListener(new AgreeCheckboxListener(this));

        applyContentBackground(parent);
    }

    @Override
    @Nonnull
    public WizardPageId getPageId() {
        return WizardPageId.Eula;
    }

    @Override
    public boolean canFlipToNextPage() {
        // Needs buildPageContent to have run; before that, agreeButton is null.
        return agreeButton.getSelection();
    }

    public boolean canFinish() {
        return agreeButton.getSelection();
    }
}
