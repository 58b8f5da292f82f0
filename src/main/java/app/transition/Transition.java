/*
 * Local Transition type that extends Glide's and adds an empty context marker interface.
 */
package app.transition;

/**
 * 图片显示时 状态变化——转场动画
 */
public interface Transition<R> extends com.bumptech.glide.request.transition.Transition<R> {

	interface TransitionContext {}
}
