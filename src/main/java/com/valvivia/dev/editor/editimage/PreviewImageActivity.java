/*
 * Shows one image full screen and opens it in EditImageActivity when edit is pressed. The image
 * comes from the intent's uri, or from a file path when no uri was given. The save folder name
 * passes through unchanged to the editor.
 */
package com.valvivia.dev.editor.editimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvivia.dev.screen.recorder.R;

import java.io.InputStream;

/** Full-screen view of one image with an edit action that opens EditImageActivity on it. */
public class PreviewImageActivity extends AppCompatActivity {
    public static final String EXTRA_PATH = "path";

    /**
     * Either uri or path may be missing; onCreate needs at least one of them to show anything.
     */
    public static void start(Context context, Uri uri, String path, String imageDirName) {
        Intent intent = new Intent(context, PreviewImageActivity.class)
                .setData(uri)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EditImageActivity.EXTRA_DIR_NAME, imageDirName);
        if (!(context instanceof Activity)) {
            // Needed to start an activity from a context that isn't an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        Uri uri = getIntent().getData();
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // The uri is the image's MediaStore row; the file path serves when the uri is missing.
        if (uri == null && path != null && !path.isEmpty()) {
            uri = Uri.fromFile(new java.io.File(path));
        }
        // A final copy is needed because the click lambda can capture only an effectively final
        // variable, and uri is reassigned above.
        final Uri imageUri = uri;
        ImageView image = findViewById(R.id.preview_image);
        if (imageUri != null) {
            // Decoding runs on the main thread. On any failure the view stays empty, while the
            // edit button still works with the uri.
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.edit_btn).setOnClickListener(v -> {
            // With neither uri nor path, the edit button does nothing.
            if (imageUri != null) {
                EditImageActivity.start(this, imageUri, getIntent().getStringExtra(EditImageActivity.EXTRA_DIR_NAME));
            }
        });
    }
}
