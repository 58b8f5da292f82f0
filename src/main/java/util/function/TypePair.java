package util.function;

/**
 * Generic interface with two type parameters.
 *
 * @param <T1> the first type.
 * @param <T2> the second type.
 */
public interface TypePair<T1, T2> {
}
