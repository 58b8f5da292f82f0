/*
 * CHARSET is fixed to UTF-8 rather than the platform default, so the same key string gives the
 * same bytes on every device.
 */
package options;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Something that adds itself to a cache key digest; key strings are turned into bytes with CHARSET. */
public interface Key {
  Charset CHARSET = Charset.forName("UTF-8");

  void updateDigest(@NonNull MessageDigest messageDigest);
}
