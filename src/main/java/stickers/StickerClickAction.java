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
public final class StickerClickAction implements View.OnClickListener {

  public final int kind;
  public final Object target;
  public final int arg;

  @Override
  public final void onClick(View v) {
    switch(kind) {
      case 0: {
        FilterAdapter adapter = (FilterAdapter) target;
        int position = (int) arg;
        // set this filter
        FilterFragment application = adapter.host;
        // Position 0 restores the main bitmap without running a filter task.
        if (position == 0) { // original
          application.editActivity.mainImage.setImageBitmap(application.editActivity.mainBitmap);
          application.currentBitmap = application.editActivity.mainBitmap;
        } else {
          application.disposables.clear(); // dispose previous

          // add filter
          FilterTask task = new FilterTask(application, position);
          // The filter runs on the IO scheduler and its result is observed on the main thread.
          Single observable = Single.fromCallable(task)
              .subscribeOn(Schedulers.io());

          Scheduler scheduler =
              AndroidSchedulers.mainThread();
          ConsumerSingleObserver observer =
              new ConsumerSingleObserver<>(new androidx.camera.core.impl.utils.futures.SharedCallback(application),
                  new SharedListener(application));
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
          application.disposables.add(observer); // register observer
        }
        break;
      }
      case 1: {
        View anchor = (View) target;
        int offset = (int) arg;
        // show the floating window centered on the view
        FloatWindowController instance = FloatWindowController.INSTANCE;
        // The helper or its params may be null; the position then starts from 0,0.
        FloatWindowEntry windowInfo = FloatWindowManager.INSTANCE.findEntry(null);
        WindowManager.LayoutParams params = windowInfo == null ? null : windowInfo.layoutParams();
        // Example: params.x 100, anchor width 80 gives 140; params.y 50, height 40, offset 10
        // gives 100.
        int l = (params == null ? 0 : params.x) + anchor.getWidth() / 2;
        int t = params == null ? 0 : params.y;
        t += anchor.getHeight() / 2;
        t += offset;
        Application context = Utils.getApp();
        FloatWindowBuilder builder = new FloatWindowBuilder(
            context);
        FloatConfig tagController = builder.config;
        tagController.tag = "tag_btn";
        builder.setShowPattern(ShowPattern.ALL_TIME);
        FloatConfig viewController2 = builder.config;
        viewController2.dragEnable = false;
        viewController2.animator = null;
        viewController2.immersive = true;
        viewController2.hasEditText = true;
        builder.setMatchParent(true, true);

        int layoutResId = R.layout.float_content;
        FloatLayoutInitializer initializer = new FloatLayoutInitializer(
            l,
            t
        );
        builder.setLayout(layoutResId, initializer);
        builder.show();
        break;
      }
      case 2: {
        HomeActivity activity = (HomeActivity) target;
        int index = (int) arg;
        activity.exitEditMode(index);
        break;
      }
    }
  }

  /**
   * kind 2 pairs with a HomeActivity target.
   */
  public StickerClickAction(HomeActivity target, int arg2) {
    kind = 2;
    this.target = target;
    arg = arg2;
  }

  public StickerClickAction(FilterAdapter target, int arg0) {
    kind = 0;
    this.target = target;
    arg = arg0;
  }

  public StickerClickAction(View target, int arg1) {
    kind = 1;
    this.target = target;
    arg = arg1;
  }
}
