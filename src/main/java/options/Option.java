package options;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * A class for storing optional configuration option values with metadata about those options.
 *
 * @param <T> The type of the value the option configures.
 */
public final class Option<T> {
  public final T value;
  public final String key;
  public final CacheKeyUpdater<T> updater;

  /**
   * Filled lazily by Options.updateDigest and null until then. Volatile so other threads see the
   * write; racing writers store the same bytes.
   */
  @Nullable public volatile byte[] keyBytes;

  public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value,
            @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  /**
   * The key must be non-empty and the updater non-null; the value may be null and serves as the
   * default that Options.get returns.
   */
  public Option(@NonNull String key, @Nullable T value,
      @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.value = value;
    this.updater = Objects.requireNonNull(cacheKeyUpdater, "Argument must not be null");
  }

  /**
   * Creates an option whose updater adds nothing to the cache key digest.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static <T> Option<T> memory(@NonNull String key, @NonNull T value) {
    // The unchecked cast holds because EMPTY_UPDATER ignores its arguments.
    return new Option<T>(key, value, (CacheKeyUpdater<T>) EMPTY_UPDATER);
  }

  /**
   * Equality and hash use only the key, so options with the same key but different values or
   * updaters are equal and replace each other as map keys.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" +
        "key='" + key + '\'' +
        '}';
  }

  /**
   * Adds an option's key bytes and value to a cache key digest.
   *
   * @param <T> The type of the data the option allows configuration of.
   */
  public interface CacheKeyUpdater<T> {

    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }

}
