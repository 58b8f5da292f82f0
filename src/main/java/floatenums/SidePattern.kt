/*
 * FloatPanel snaps after a drag only for RESULT_HORIZONTAL with snapToEdge set.
 */
package floatenums

/**
 * Where a float window sits: DEFAULT where its gravity puts it, BOTTOM along the bottom edge,
 * RESULT_HORIZONTAL snapped to the nearer side edge once a drag ends.
 */
enum class SidePattern {
    DEFAULT, BOTTOM, RESULT_HORIZONTAL
}
