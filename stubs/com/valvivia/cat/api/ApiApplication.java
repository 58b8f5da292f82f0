// Stand-in for the maker's base Application (com.valvivia.cat.api is not served). Once the user has agreed to
// the privacy terms it starts the app-open manager; the activities registered with it are the ones that manager
// leaves alone.
package com.valvivia.cat.api;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.valvivia.dev.home.ad.ad.AppOpenManager;

public class ApiApplication extends Application {
    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        if (SPUtils.getInstance().getBoolean("is_privacy_confirmed")) {
            appOpenManager = new AppOpenManager(this);
        }
    }

    public void registerActivity(String name) {
        if (appOpenManager != null) {
            appOpenManager.filteredActivities.add(name);
        }
    }
}
