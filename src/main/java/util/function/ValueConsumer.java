package util.function;

/**
 * Represents an operation that accepts a single input argument and returns no
 * result. Unlike most other functional interfaces, {@code ValueConsumer} is expected
 * to operate via side-effects.
 *
 * <p>This is a functional interface whose functional method is {@link #accept(Object)}.
 */
public interface ValueConsumer<T> {

  /**
   * Performs this operation on the given argument.
   *
   * @param value the input argument
   */
  void accept(T value);
}
