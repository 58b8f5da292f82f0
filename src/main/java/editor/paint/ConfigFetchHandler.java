package editor.paint;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.LogUtils;
import com.huawei.agconnect.remoteconfig.ConfigValues;

import config.FirebaseHelper;

import util.function.ValueMapper;

import v2.e_2;

/**
 * Two shared instances; the constructor argument is ignored, so both behave the same.
 */
public final class ConfigFetchHandler implements ValueMapper, e_2 {
    public static final ConfigFetchHandler FETCH_MAPPER = new ConfigFetchHandler(0);

    public static final ConfigFetchHandler FETCH_CONSUMER = new ConfigFetchHandler(1);

    @Override
    public void onSuccess(Object obj) {
        // Any type other than ConfigValues throws ClassCastException before the config is applied.
        final ConfigValues configValues = (ConfigValues) obj;
        FirebaseHelper.remoteConfig.apply(configValues);
        Object[] objArr = {"fetch success"};
        LogUtils.log(7, LogUtils.d.a(), objArr);
    }

    @Override
    public Object apply(Object obj) {
        final Bitmap bitmap = (Bitmap) obj;
        int defaultMode = PaintEditFragment.DEFAULT_MODE;
        // A null bitmap is returned as a wrapped Throwable instead of being thrown.
        if (bitmap == null) {
            return y7.a_2.b(new s7.c_2<>(new n7.a_2.e_2<>(new Throwable("Error occurred while applying paint"))));
        }

        return y7.a_2.b(new s7.c_2(bitmap));
    }

    public ConfigFetchHandler(int i) {}
}
