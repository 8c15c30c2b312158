/*
 * Enumerates the nine animation styles the page indicator can use, NONE included.
 */
package com.alleto.messagehospital.Utils.PageIndicatorView.animation;

public enum AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
}
