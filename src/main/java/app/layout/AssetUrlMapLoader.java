/*
 * Reads a JSON asset from the app's assets and builds an insertion-ordered map from each "data"
 * entry's "filename" to its "url". If the asset cannot be opened or read, the map comes back
 * empty. Any other failure, such as malformed JSON, escapes unchecked through rethrow.
 */
package app.layout;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AssetUrlMapLoader {
   
   @NotNull
   public static final Map<String, String> loadAssetMap(@NotNull String fileName) {
      try {
         Map<String, String> map = new LinkedHashMap<>();
         String json;

         try {
            InputStream is = Utils.getApp().getAssets().open(fileName);

            // The whole buffer is sized from available(), on the assumption that it reports the
            // full asset length.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decodes with the platform default charset, not a fixed one.
            Charset charset = Charset.defaultCharset();

            json = new String(buffer, charset);
         } catch (IOException e) {
            e.printStackTrace();
            // A null json skips parsing, so a read failure yields an empty map rather than an
            // exception.
            json = null;
         }

         if (json != null) {
            // The top-level value must be an object holding a "data" array, or a JSONException is
            // thrown and rethrown below.
            JSONArray jsonArray = (new JSONObject(json)).getJSONArray("data");
            int length = jsonArray.length();
            // The guard is needed because the do-while body runs at least once and would fail on
            // an empty array.
            if (length > 0) {
               int index = 0;

               do {
                  int current = index++;
                  JSONObject item = jsonArray.getJSONObject(current);
                  // optString gives "" for a missing field; for a duplicate filename the later url
                  // wins but keeps the first entry's position.
                  String key = item.optString("filename");
                  String value = item.optString("url");
                  map.put(key, value);
               } while(index < length);
            }
         }
         return map;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable, checked or not, propagates
      // unchanged; the return type only lets callers write "throw rethrow(...)".
      throw (T) thrown;
   }
}
