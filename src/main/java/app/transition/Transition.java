package app.transition;

/**
 * 图片显示时 状态变化——转场动画
 */
public interface Transition<R> {

	interface TransitionContext {}

	/**
	 * Returns true only when the transition itself displayed current.
	 */
	boolean transition(R current, TransitionContext adapter);
}
