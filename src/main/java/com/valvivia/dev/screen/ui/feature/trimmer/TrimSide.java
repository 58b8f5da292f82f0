/*
 * Three trim sides, with all() returning a fresh array of them in declaration order.
 */
package com.valvivia.dev.screen.ui.feature.trimmer;

public enum TrimSide {
    NONE,LEFT, RIGHT;

    public static final TrimSide[] all(){
        return new TrimSide[]{NONE,LEFT, RIGHT};
    }
}
