package t3.utils.gui;

import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.widgets.Text;

/**
 * Offers a fixed set of words while the user types into a text field.
 */
public class TextAutoCompleter {

    public TextAutoCompleter(Text text, ChoiceProposalProvider provider, String[] choices) {
        provider.setProposals(choices);
        ContentProposalAdapter adapter = new ContentProposalAdapter(text, new TextContentAdapter(), provider, null,
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray());
        adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
    }
}
