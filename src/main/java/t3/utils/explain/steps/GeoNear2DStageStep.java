/*
 * Plan step for a 2D near stage that counts by the stage's works, read through the typed accessor.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.GeoNear2DStage;

public class GeoNear2DStageStep extends StageStep {

    public GeoNear2DStageStep( final GeoNear2DStage stage ) {
        super( stage );
    }

    @Override
    public long getCount() {
        return getGeoNear2DStage().getWorks();
    }

    public GeoNear2DStage getGeoNear2DStage() {
        // The constructor accepts only a GeoNear2DStage, so this cast matches the stage handed to
        // super.
        return (GeoNear2DStage) super.getStage();
    }

    @Override
    public String getTitle() {
        // The newline splits the title over two lines.
        return "Near 2D\ncoordinates";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/GeoNear2DStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getGeoNear2DStage();
    }
}
