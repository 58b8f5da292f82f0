/*
 * Launches SplashActivity when the whole app comes back to the foreground, using the process-wide
 * ON_START event rather than per-activity starts. The constructor registers the same object for
 * activity callbacks and for ProcessLifecycleOwner. The activity callbacks keep the activity field
 * on the latest started or resumed activity, and onStart reads it to skip class names listed in
 * filteredActivities. lastAdTime is stamped at each launch and holds back another launch for six
 * seconds.
 */
package com.valvivia.dev.home.ad.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.home.ad.ui.SplashActivity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

// 1. 声明类实现生命周期回调接口
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";
    public Activity activity;
    public long lastAdTime = 0L;
    /**
     * Holds fully qualified class names, compared with the tracked activity's component class
     * name; it starts empty, so nothing is skipped until callers add names.
     */
    public final Set<String> filteredActivities = new HashSet<>();
    private final static float minutes = 0.1f;

    // 2. 注册回调
    public AppOpenManager(Application application) {
        // 注册application全局监听Activity生命周期
        application.registerActivityLifecycleCallbacks(this);
        // 注册ProcessLifecycleOwner的生命周期监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // 3. 监听app从外部后台切换到前台, 只触发一次, 其余Activity生命周期收不到, 前后台切换的标志
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(TAG, "onStart");
        // 避免切换回本应用时, 显示广告太过频繁
        if (!(new Date().getTime() - lastAdTime > 1000 * 60 * minutes)) {
            Log.d(TAG, "Can not show ad.");
            return;
        }
        if (filteredActivities.contains(activity.getComponentName().getClassName())) {
            Log.d(TAG, "Current Activity need to be filtered, skip ad.");
            return;
        }
        Log.d(TAG, "Will show ad.");
        // Stamped before the splash starts, so the next return to the foreground inside the window
        // is held back.
        lastAdTime = new Date().getTime();
        Context context = Utils.getApp();
        Intent intent = new Intent(context, SplashActivity.class);
        // Needed because the start comes from the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    // 4.获取最新的 Activity
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears the tracked activity on every destroy, whichever activity it was; the next start
        // or resume sets it again.
        this.activity = null;
    }
}
