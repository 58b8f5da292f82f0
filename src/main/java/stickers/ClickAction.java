/*
 * Routes a click to one of three jobs chosen by kind. A filter pick either restores the unfiltered
 * main bitmap, or runs a FilterTask off the main thread and hands its result or error to the
 * fragment's callbacks. In that case the observer is kept in the fragment's disposables so the
 * next pick can drop it. An anchor view opens a full-screen floating window whose content is
 * placed at the view's centre plus arg. The home screen case hands arg to exitEditMode.
 */
package stickers;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;

import androidx.camera.core.impl.SharedListener;

import app.overlay.FloatLayoutInitializer;
import app.overlay.FloatWindowController;

import floatwindow.FloatWindowBuilder;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.screen.recorder.R;
import com.valvivia.dev.screen.ui.feature.main.HomeActivity;

import floatconfig.FloatConfig;

import floatenums.ShowPattern;

import io.reactivex.exceptions.Exceptions;

import floatmanager.FloatWindowEntry;
import floatmanager.FloatWindowManager;

import fragments.FilterFragment;
import fragments.FilterTask;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * One listener for three actions picked by kind: 0 applies a filter, 1 shows a floating window, 2
 * leaves edit mode. Each constructor sets kind to match its target type, which the casts in
 * onClick rely on.
 */
public final class ClickAction implements View.OnClickListener {

  /**
   * Picks the branch in onClick; only the constructors set it, which keeps it matched to the
   * runtime type of target.
   */
  public final int kind;
  public final Object target;
  /**
   * Filter position for kind 0, vertical offset in pixels for kind 1, page type for kind 2.
   */
  public final int arg;

  @Override
  public final void onClick(View v) {
    switch(kind) {
      case 0: {
        FilterAdapter adapter = (FilterAdapter) target;
        int position = arg;
        // set this filter
        FilterFragment fragment = adapter.host;
        // Position 0 restores the main bitmap without running a filter task.
        if (position == 0) { // original
          fragment.editActivity.mainImage.setImageBitmap(fragment.editActivity.mainBitmap);
          // currentBitmap is pointed at the main bitmap too, so the fragment's current result is
          // the unfiltered image.
          fragment.currentBitmap = fragment.editActivity.mainBitmap;
        } else {
          // Clearing first means only the newest pick's observer stays registered in disposables.
          fragment.disposables.clear(); // dispose previous

          // add filter
          FilterTask task = new FilterTask(fragment, position);
          // The filter runs on the IO scheduler and its result is observed on the main thread.
          Single observable = Single.fromCallable(task)
              .subscribeOn(Schedulers.io());

          Scheduler scheduler =
              AndroidSchedulers.mainThread();
          // The first consumer receives the filtered result and the second any error; both are
          // bound to the fragment.
          ConsumerSingleObserver observer =
              new ConsumerSingleObserver<>(new androidx.camera.core.impl.utils.futures.SharedCallback(fragment),
                  new SharedListener(fragment));
          // NullPointerException passes through unchanged; other throwables go through
          // throwIfFatal, then are wrapped in a NullPointerException keeping the cause.
          try {
            observable.observeOn(scheduler).subscribe(observer);
          } catch (NullPointerException e) {
            throw e;
          } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
          }
          // Registered after subscribing, so the next clear on a later click reaches this
          // observer.
          fragment.disposables.add(observer); // register observer
        }
        break;
      }
      case 1: {
        View anchor = (View) target;
        int offset = arg;
        // show the floating window centered on the view
        FloatWindowController instance = FloatWindowController.INSTANCE;
        // The helper or its params may be null; the position then starts from 0,0.
        FloatWindowEntry windowInfo = FloatWindowManager.INSTANCE.findEntry(null);
        // The base position comes from the floating window entry looked up with a null tag, the
        // same lookup the bubble uses.
        WindowManager.LayoutParams params = windowInfo == null ? null : windowInfo.layoutParams();
        // Example: params.x 100, anchor width 80 gives 140; params.y 50, height 40, offset 10
        // gives 100.
        int centerX = (params == null ? 0 : params.x) + anchor.getWidth() / 2;
        int centerY = params == null ? 0 : params.y;
        centerY += anchor.getHeight() / 2;
        centerY += offset;
        Application context = Utils.getApp();
        FloatWindowBuilder builder = new FloatWindowBuilder(
            context);
        FloatConfig config = builder.config;
        // This tag is how the window is found and hidden again later.
        config.tag = "tag_btn";
        builder.setShowPattern(ShowPattern.ALL_TIME);
        config.dragEnable = false;
        config.animator = null;
        config.immersive = true;
        config.hasEditText = true;
        // The window fills the screen both ways, so the centre computed above goes to the layout
        // initializer rather than being used as the window position.
        builder.setMatchParent(true, true);

        int layoutResId = R.layout.float_content;
        FloatLayoutInitializer initializer = new FloatLayoutInitializer(
            centerX,
            centerY
        );
        builder.setLayout(layoutResId, initializer);
        builder.show();
        break;
      }
      case 2: {
        HomeActivity activity = (HomeActivity) target;
        int pageType = arg;
        activity.exitEditMode(pageType);
        break;
      }
    }
  }

  /**
   * kind 2 pairs with a HomeActivity target.
   */
  public ClickAction(HomeActivity target, int pageType) {
    // Each constructor fixes kind together with the static type of its target, so the cast in the
    // matching onClick branch always succeeds.
    kind = 2;
    this.target = target;
    arg = pageType;
  }

  public ClickAction(FilterAdapter target, int position) {
    kind = 0;
    this.target = target;
    arg = position;
  }

  public ClickAction(View target, int offset) {
    kind = 1;
    this.target = target;
    arg = offset;
  }
}
