package t3.utils.gui;

import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;

/**
 * Proposes the choices that start with the text typed so far, ignoring case.
 */
public class ChoiceProposalProvider extends SimpleContentProposalProvider {

    public ChoiceProposalProvider() {
        super();
        setFiltering(true);
    }
}
