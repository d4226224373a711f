/*
 * Fills a ShardedStage; PlanController calls bind right after creating both.
 */
package t3.utils.query.explain;

public abstract class ShardBinder extends ControllerHolder {

    public abstract void bind(ShardedStage plans);

}
