/*
 * Edits one image. It decodes the intent's uri into mainBitmap, shows it, and drives a bottom
 * pager of tool pages. enterMode opens a tool and backToMain leaves it. Apply merges the active
 * tool's result into mainBitmap through changeMainBitmap, and back closes an open tool before it
 * closes the screen. currentMode is the shared state telling apply and back which tool is open,
 * and it also serves as the pager page.
 */
package com.valvivia.dev.editor.editimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvivia.dev.editor.editimage.view.PaintView;
import com.valvivia.dev.editor.editimage.view.StickerView;
import com.valvivia.dev.screen.recorder.R;

import java.io.InputStream;

import editor.paint.PaintEditFragment;
import fragments.FilterFragment;
import fragments.StickerFragment;
import imageedit.SaveFragment;

/**
 * The image editor: shows {@link #mainBitmap} in {@link #mainImage}; the tools (stickers, filters,
 * paint) live in the bottom pager, and each applied tool swaps its result in through
 * {@link #changeMainBitmap}.
 */
public class EditImageActivity extends AppCompatActivity {
    public static final String EXTRA_DIR_NAME = "dir_name";
    /**
     * Each mode is also the pager index of its tool. The pages array holds a blank page at 0, then
     * stickers, filter and paint, so this order and that array must match.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_STICKERS = 1;
    public static final int MODE_FILTER = 2;
    public static final int MODE_PAINT = 3;

    public int currentMode = MODE_NONE;
    public ViewPager viewPager;
    public View mainPanel;
    public ViewFlipper viewFlipper;
    public ImageView mainImage;
    public Bitmap mainBitmap;
    public StickerView stickerView;
    public PaintView paintView;
    public StickerFragment stickerFragment;
    public FilterFragment filterFragment;
    public PaintEditFragment paintFragment;
    public SaveFragment saveFragment;

    /** Opens the editor on the image at uri; dirName is the Pictures folder it saves to (may be null). */
    public static void start(Context context, Uri uri, String dirName) {
        Intent intent = new Intent(context, EditImageActivity.class).setData(uri).putExtra(EXTRA_DIR_NAME, dirName);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that isn't
        // an activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        mainImage = findViewById(R.id.main_image);
        mainPanel = findViewById(R.id.main_panel);
        viewFlipper = findViewById(R.id.banner_flipper);
        viewPager = findViewById(R.id.bottom_gallery);
        stickerView = findViewById(R.id.sticker_panel);
        paintView = findViewById(R.id.custom_paint_view);

        mainBitmap = loadBitmap(getIntent().getData());
        // Without an image there is nothing to edit; returning here skips setting up the fragments
        // and listeners.
        if (mainBitmap == null) {
            finish();
            return;
        }
        mainImage.setImageBitmap(mainBitmap);

        stickerFragment = new StickerFragment();
        filterFragment = new FilterFragment();
        paintFragment = new PaintEditFragment();
        saveFragment = new SaveFragment();
        // commitNow attaches the view-less save fragment at once, before the save button can be
        // pressed.
        getSupportFragmentManager().beginTransaction().add(saveFragment, "save").commitNow();
        // The plain Fragment is the empty page shown at MODE_NONE, index 0.
        final Fragment[] pages = {new Fragment(), stickerFragment, filterFragment, paintFragment};
        // A limit of three keeps every other page alive from any position, so the tool fragments
        // held in fields keep their views while hidden.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        // Only the visible page is resumed; the others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances the fields hold, so calls such as
                // filterFragment.backToMain reach the pages on screen.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });

        findViewById(R.id.btn_stickers).setOnClickListener(v -> enterMode(MODE_STICKERS));
        findViewById(R.id.btn_filter).setOnClickListener(v -> enterMode(MODE_FILTER));
        findViewById(R.id.btn_paint).setOnClickListener(v -> enterMode(MODE_PAINT));
        findViewById(R.id.apply).setOnClickListener(v -> applyCurrentMode());
        findViewById(R.id.save_btn).setOnClickListener(v -> saveFragment.save());
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any failure to open or read yields null, and decodeStream also gives null for
        // undecodable data; onCreate treats either as no image. Try-with-resources closes the
        // stream in every case.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens a tool: hides the main panel, shows its page and the apply bar. */
    public void enterMode(int mode) {
        currentMode = mode;
        mainPanel.setVisibility(View.GONE);
        viewPager.setCurrentItem(mode);
        // Flips the banner to its next child. backToMain flips it back with showPrevious, so the
        // two calls must alternate or the banner falls out of step.
        viewFlipper.showNext();
        if (mode == MODE_STICKERS) {
            stickerView.setVisibility(View.VISIBLE);
        } else if (mode == MODE_FILTER) {
            // The filter starts from the current image; applyCurrentMode reads currentBitmap back
            // as the result.
            filterFragment.currentBitmap = mainBitmap;
        } else if (mode == MODE_PAINT) {
            paintView.setVisibility(View.VISIBLE);
        }
    }

    public void backToMain() {
        currentMode = MODE_NONE;
        viewPager.setCurrentItem(0);
        mainPanel.setVisibility(View.VISIBLE);
        viewFlipper.showPrevious();
    }

    private void applyCurrentMode() {
        if (currentMode == MODE_STICKERS) {
            stickerFragment.applyStickers();
        } else if (currentMode == MODE_FILTER) {
            // A null filter result leaves the image unchanged, because changeMainBitmap ignores
            // null.
            changeMainBitmap(filterFragment.currentBitmap, true);
            filterFragment.backToMain();
        } else if (currentMode == MODE_PAINT) {
            // paintBitmap stays null until PaintView has had a non-zero size; in that case nothing
            // is merged, but the tool still closes.
            if (paintView.paintBitmap != null) {
                // A mutable ARGB_8888 copy is needed because a Canvas draws only into a mutable
                // bitmap, and mainBitmap stays untouched until the swap.
                Bitmap result = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(result);
                // The paint layer is in view coordinates, and the inverse image matrix maps them
                // onto bitmap pixels. With the image shown at scale 0.5 and shifted down 100, view
                // point (50, 150) lands on pixel (100, 100).
                canvas.concat(viewToBitmapMatrix());
                canvas.drawBitmap(paintView.paintBitmap, 0, 0, null);
                changeMainBitmap(result, true);
            }
            paintFragment.resetToMain();
        }
    }

    /** Maps the coordinates of mainImage (and the layers laid over it) onto mainBitmap's pixels. */
    public Matrix viewToBitmapMatrix() {
        Matrix inverse = new Matrix();
        // If the image matrix can't be inverted, invert leaves the new matrix as identity, so view
        // and bitmap coordinates are treated as equal.
        mainImage.getImageMatrix().invert(inverse);
        return inverse;
    }

    /** Makes newBit the edited image; a null bitmap leaves the current one. */
    public void changeMainBitmap(Bitmap newBit, boolean needPushUndoStack) {
        // mainBitmap and the image view always change together, so what is shown is what apply and
        // the tools read.
        if (newBit == null) {
            return;
        }
        mainBitmap = newBit;
        mainImage.setImageBitmap(newBit);
    }

    @Override
    public void onBackPressed() {
        // Back inside a tool leaves that tool through its fragment's exit method; only at
        // MODE_NONE does back close the screen.
        if (currentMode == MODE_PAINT) {
            paintFragment.resetToMain();
        } else if (currentMode == MODE_STICKERS) {
            stickerFragment.backToMain();
        } else if (currentMode == MODE_FILTER) {
            filterFragment.backToMain();
        } else {
            super.onBackPressed();
        }
    }
}
