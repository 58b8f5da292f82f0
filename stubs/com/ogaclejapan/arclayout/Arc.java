// Stand-in for ogaclejapan ArcLayout's Arc (not served): the side the arc's centre sits on.
package com.ogaclejapan.arclayout;

public enum Arc {
    /** Centre at the middle of the left edge; the children fan out to the right. */
    LEFT(180f),
    /** Centre at the middle of the right edge; the children fan out to the left. */
    RIGHT(-180f);

    /**
     * Degrees swept from the top of the circle (-90°, y grows downwards): clockwise through the
     * right for LEFT, counter-clockwise through the left for RIGHT.
     */
    final float sweep;

    Arc(float sweep) {
        this.sweep = sweep;
    }
}
