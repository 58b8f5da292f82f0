package options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoderProvider<T> extends com.bumptech.glide.load.Encoder<Resource<T>> {
  /**
   * Chooses the encoder from the given options.
   */
  @NonNull
  com.bumptech.glide.load.EncodeStrategy getEncoder(@NonNull Options options);
}
