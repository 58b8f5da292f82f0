/*
 * One star of the rate dialog: an image view that swaps between the checked and unchecked star
 * drawables and remembers which one it shows.
 */
package com.valvivia.dev.common.dialog.rate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valvivia.dev.screen.recorder.R;

/**
 * One star of the rate dialog: shows the checked or the unchecked star.
 */
public class StarCheckView extends AppCompatImageView {
    private boolean check;

    public StarCheckView(Context context) {
        this(context, null);
    }

    public StarCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting unchecked gives the view an image before any caller sets one.
        setCheck(false);
    }

    public void setCheck(boolean check) {
        this.check = check;
        // The flag and the drawable change together, so isCheck always matches what is shown.
        setImageResource(check ? R.drawable.ic_rate_star_checked : R.drawable.ic_rate_star_unchecked);
    }

    public boolean isCheck() {
        return check;
    }
}
