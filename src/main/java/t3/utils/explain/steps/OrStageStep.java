/*
 * Plan step for an OR stage, titled as a union with deduplication split over two lines.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class OrStageStep extends StageStep
{

	public OrStageStep(final QueryStage stage)
	{
		super(stage);
	}

	@Override
	public String getTitle() {
		return "Union +\ndeduplicate";
	}

	@Override
	protected String getMarkdownPath()
	{
		return "t3/explain/info/steps/OrStageStep.md";
	}
	
}
