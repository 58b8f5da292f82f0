/*
 * Holds option-to-value pairs and turns them into cache-key bytes: updateDigest hands each
 * option's key bytes, its value and the digest to that option's updater. get falls back to the
 * option's default. equals and hashCode compare map contents, so two Options with equal entries
 * act as the same key.
 */
package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A class containing a mapping of {@link Option}s to their values.
 */
public final class Options implements Key {

  /**
   * CachedHashCodeArrayMap caches its hash code until the map changes, so hashing an unchanged
   * Options does not rehash every entry.
   */
  public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  @Override
  @SuppressWarnings("unchecked")
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Digest order follows the map's index order, so equal maps feed the digest the same way.
    for (int i = 0; i < values.size(); i++) {
      Option option = values.keyAt(i);
      Object value = values.valueAt(i);
      Option.CacheKeyUpdater updater = option.updater;
      // The key bytes are computed once and cached on the option.
      if (option.keyBytes == null) {
        // Built from the key alone, so concurrent first calls produce identical bytes.
        option.keyBytes = option.key.getBytes(Key.CHARSET);
      }
      // How the value reaches the digest is up to the option's own updater.
      updater.update(option.keyBytes, value, messageDigest);
    }
  }

  /**
   * Returns the stored value for a given {@link Option} if it exists or the option's default
   * value if it does not.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // containsKey rather than a null check, so a stored null overrides the option's default.
    return values.containsKey(option) ? (T) values.get(option) : option.value;
  }

  /**
   * Adds all options contained in the given {@link Options} to the current container.
   */
  public void putAll(@NonNull Options other) {
    // Entries from other replace existing entries whose option has the same key.
    values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      // Contents, not identity; null or any other type is unequal.
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{"
        + "values="
        + values
        + '}';
  }
}
