/*
 * A single show mode, kept in FloatConfig.showPattern and set through the builder.
 */
package floatenums

/** When a float window shows; ALL_TIME: in and out of the app alike. */
enum class ShowPattern {
    ALL_TIME
}
