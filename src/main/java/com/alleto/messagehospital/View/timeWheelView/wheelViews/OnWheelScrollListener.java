/*
 * Callback pair for the start and the end of wheel scrolling.
 */
package com.alleto.messagehospital.View.timeWheelView.wheelViews;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
