/*
 * Plain mutable row: every field is public, and the getters and setters only read or write them,
 * so Java and Kotlin callers see the same values. selected has two setters, and ad rows keep their
 * ad object in the untyped ad field.
 */
package model;

import android.net.Uri;

import java.io.File;

/**
 * One row of the home lists: a video or image from MediaStore, or an ad row (adItem with its ad).
 * Java reads the public fields; Kotlin callers use the getters.
 */
public class MediaItem {
    public boolean selected;
    public long id;
    public Uri uri;
    public File file;
    public String name;
    public long size;
    /** Size as shown, for example "1.2MB". */
    public String fileSize;
    /** Epoch milliseconds. */
    public long dateAdded;
    public boolean adItem;
    public Object ad;

    public Uri getUri() {
        return uri;
    }

    public long getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Routes through setSelected, so an override of setSelected also governs setChecked.
     */
    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    public boolean isAdItem() {
        return adItem;
    }

    public void setAdItem(boolean adItem) {
        this.adItem = adItem;
    }

    @Override
    public String toString() {
        // getClass gives the runtime type, so a VideoItem prints as VideoItem(id=..., ...).
        return getClass().getSimpleName() + "(id=" + id + ", name=" + name + ", uri=" + uri + ", file=" + file + ")";
    }
}
