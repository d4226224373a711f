package t3.eldanex.mongodb.querybuilder;

import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;

/** Field name proposals for a combo, offered while the user types when proposals are switched on. */
public class FieldProposals {

    private final ContentProposalAdapter adapter;

    public FieldProposals(Combo combo, String[] names, boolean enabled) {
        SimpleContentProposalProvider provider = new SimpleContentProposalProvider(names);
        provider.setFiltering(true);
        adapter = new ContentProposalAdapter(combo, new ComboContentAdapter(), provider, null, null);
        adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
        adapter.setEnabled(enabled);
        combo.setData(FieldProposals.class.getName(), this);
    }

    /** Stops proposing; a new instance takes over the combo. */
    public void uninstall() {
        adapter.setEnabled(false);
    }

    /** Opens the proposals of the control, if it has enabled ones. */
    static void open(Control control) {
        if (control != null && control.getData(FieldProposals.class.getName()) instanceof FieldProposals proposals
                && proposals.adapter.isEnabled()) {
            proposals.adapter.openProposalPopup();
        }
    }
}
