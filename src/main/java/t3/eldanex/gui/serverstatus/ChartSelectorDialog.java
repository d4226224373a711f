/*
 * A dialog with one check box per chart of the tab, ticked when the chart's id is among the tab's
 * selected ids. Each box carries its chart id as widget data. On OK the ticked ids, in chart
 * order, replace the tab's selection and the tab saves its settings. Cancel leaves both unchanged.
 */
package t3.eldanex.gui.serverstatus;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Chooses the charts the server status tab shows; OK keeps the choice in the tab and the settings.
 */
final class ChartSelectorDialog extends Dialog {

    private final ServerStatusChartsTab tab;
    /**
     * Insertion order matches tab.charts, so okPressed reads the ids back in chart order.
     */
    private final Set<Button> checks = new LinkedHashSet<>();

    ChartSelectorDialog(ServerStatusChartsTab tab, Shell shell) {
        super(shell);
        this.tab = tab;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Select Charts");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        for (ChartDefinition chart : tab.charts) {
            Button check = new Button(area, SWT.CHECK);
            check.setText(chart.title);
            check.setToolTipText(chart.description);
            check.setSelection(tab.selectedChartIds.contains(chart.id));
            // okPressed reads the id back from here rather than matching box titles.
            check.setData(chart.id);
            checks.add(check);
        }
        return area;
    }

    @Override
    protected void okPressed() {
        Set<Integer> chosen = new LinkedHashSet<>();
        for (Button check : checks) {
            if (check.getSelection()) {
                chosen.add((Integer) check.getData());
            }
        }
        // A whole new set replaces the selection, so unticking every box leaves the tab with no
        // charts chosen.
        tab.selectedChartIds = chosen;
        tab.saveSettings();
        super.okPressed();
    }
}
