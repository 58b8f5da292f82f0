package options;

import androidx.annotation.NonNull;

import engine.Resource;

public interface ResourceEncoderProvider<T> extends ResourceEncoder<Resource<T>> {
  /**
   * Chooses the encoder from the given options.
   */
  @NonNull
  com.bumptech.glide.load.c_2 getEncoder(@NonNull Options2 options);
}
