package app.belvenor.ui;

import t3.belvenor.ui.model.ComparisonResult;
import t3.comparison.ComparisonConfigData;

/**
 * The screen a comparison service takes its settings from and hands its results to.
 */
public interface ComparisonPanel {

    /** the settings as they stand now; called on the UI thread */
    ComparisonConfigData getConfig();

    /** called on the service's thread when a comparison has ended */
    void showResult(ComparisonResult result);
}
