/*
 * Base for dialogs that inflate a layout and then configure their own window. onCreate sets the
 * content view from getLayoutId, then runs prepareData, initViews and bindListeners in that order,
 * then sizes the window to wrap its content, applies getGravity and sets both cancel flags.
 * Subclasses override the hooks and getters; a RateDialog instance ends up neither cancelable nor
 * dismissed by an outside touch.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.valvivia.dev.screen.recorder.R;

import ratedialog.RateDialog;

public abstract class BaseDialog extends Dialog {

    public boolean shouldBeCancelable() {
        return !(this instanceof RateDialog);
    }


    public boolean shouldCancelOnTouchOutside() {
        return !(this instanceof RateDialog);
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public BaseDialog(@NonNull Context context, int theme) {
        // A theme of 0 falls back to R.style.BaseDialog; any other value is passed through
        // unchanged.
        super(context, theme == 0 ? R.style.BaseDialog : theme);
    }

    public void prepareData() {
        //Should be implemented by children
    }

    public void initViews() {
        //Should be implemented by children
    }

    public void bindListeners() {
        //Should be implemented by children
    }

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before the three hooks, so the views from getLayoutId exist when they
        // run.
        setContentView(getLayoutId());
        prepareData();
        initViews();
        bindListeners();
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(getGravity());
        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        setCancelable(shouldBeCancelable());
    }


}
