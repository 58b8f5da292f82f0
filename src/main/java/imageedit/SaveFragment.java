/*
 * Saves the editor's main bitmap as a PNG in the background, then closes the editor. save shows a
 * non-cancelable progress dialog, runs writeImage on the io scheduler and handles the outcome on
 * the main thread. onDestroy disposes pending work and dismisses the dialog. writeImage creates
 * the MediaStore row first and deletes it if writing fails.
 */
package imageedit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.impl.utils.futures.SharedCallback;

import com.blankj.utilcode.util.Utils;
import com.valvivia.dev.editor.editimage.EditImageActivity;
import com.valvivia.dev.screen.recorder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import editor.BaseEditFragment;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import media.MediaStoreHelper;

/**
 * Headless fragment of the editor that saves the edited image as a PNG under
 * Pictures/&lt;dir name&gt; through MediaStore, with a loading dialog while it writes. A failure
 * goes to SharedCallback, which shows the save_error toast.
 */
public class SaveFragment extends BaseEditFragment {
    public final CompositeDisposable disposables = new CompositeDisposable();
    private AlertDialog loading;

    public void save() {
        final Bitmap bitmap = editActivity.mainBitmap;
        String dirName = editActivity.getIntent().getStringExtra(EditImageActivity.EXTRA_DIR_NAME);
        final String dir = dirName != null && !dirName.isEmpty() ? dirName : getString(R.string.app_image_dir_name);
        showLoading();
        // Held in disposables so onDestroy can stop the result from reaching this fragment after
        // it is gone.
        disposables.add(Single.fromCallable(() -> writeImage(bitmap, dir))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    hideLoading();
                    Toast.makeText(getContext(), getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                    editActivity.finish();
                }, new SharedCallback(this)));
    }

    static Uri writeImage(Bitmap bitmap, String dirName) throws IOException {
        // Locale.US keeps the digits ASCII whatever the device language, and with one-second
        // resolution two saves within the same second get the same name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
        String relativePath = Environment.DIRECTORY_PICTURES + File.separator + dirName;
        ContentResolver resolver = Utils.getApp().getContentResolver();
        Uri uri;
        File file = null;
        // From API 29 MediaStoreHelper is given the relative path. Before that the folder under
        // the public Pictures directory is made here and the file's absolute path stored in the
        // DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStoreHelper.insertMedia(name, relativePath, "image/png", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
            folder.mkdirs();
            file = new File(folder, name);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (uri == null) {
            throw new IOException("MediaStore gave no row for " + name);
        }
        // Before API 29 the bytes go straight to the file; from 29 they go through the content
        // resolver, whose openOutputStream may return null.
        try (OutputStream out = file != null ? new FileOutputStream(file) : resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality of 100 has no effect; compress returning false
            // counts as a failed write.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + name);
            }
        } catch (IOException | RuntimeException e) {
            // Try-with-resources has already closed the stream here, and deleting the row keeps an
            // empty or partial image out of MediaStore before the error goes on to the subscriber.
            resolver.delete(uri, null, null);
            throw e;
        }
        return uri;
    }

    private void showLoading() {
        loading = new AlertDialog.Builder(requireContext())
                .setView(new ProgressBar(requireContext()))
                .setCancelable(false)
                .show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void onDestroy() {
        // Disposed first so no late success can dismiss, toast or finish during teardown.
        disposables.dispose();
        hideLoading();
        super.onDestroy();
    }
}
