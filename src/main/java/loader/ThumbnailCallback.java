/*
 * Called once per batch, so one load can call it several times.
 */
package loader;

import java.util.ArrayList;

import trimmer.TrimmerItem;

/** Receives each batch of thumbnails the loader reads, on the main thread. */
public interface ThumbnailCallback {
    void onThumbnailsLoaded(ArrayList<TrimmerItem> thumbs);
}
