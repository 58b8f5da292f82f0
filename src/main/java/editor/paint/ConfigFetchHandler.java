/*
 * Shared callback object serving two roles. As a success listener it applies fetched remote config
 * values to AppConfig.config and logs success. As a value mapper it wraps a bitmap in a Single, or
 * returns an error Single when the bitmap is null. The constructor ignores its kind argument, so
 * FETCH_MAPPER and FETCH_CONSUMER behave identically.
 */
package editor.paint;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.LogUtils;
import com.huawei.agconnect.remoteconfig.ConfigValues;

import config.AppConfig;

import util.function.ValueMapper;

import com.google.android.gms.tasks.OnSuccessListener;
import io.reactivex.Single;

public final class ConfigFetchHandler implements ValueMapper, OnSuccessListener {
    public static final ConfigFetchHandler FETCH_MAPPER = new ConfigFetchHandler(0);

    public static final ConfigFetchHandler FETCH_CONSUMER = new ConfigFetchHandler(1);

    @Override
    public void onSuccess(Object obj) {
        final ConfigValues configValues = (ConfigValues) obj;
        AppConfig.config.apply(configValues);
        LogUtils.log(LogUtils.A, LogUtils.getConfig().getGlobalTag(), "fetch success");
    }

    @Override
    public Object apply(Object obj) {
        final Bitmap bitmap = (Bitmap) obj;
        if (bitmap == null) {
            return Single.error(new Throwable("Error occurred while applying paint"));
        }

        return Single.just(bitmap);
    }

    public ConfigFetchHandler(int kind) {}
}
