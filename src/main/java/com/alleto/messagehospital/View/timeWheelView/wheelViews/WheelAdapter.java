/*
 * Supplies wheel items as strings by index, plus their count and maximum length.
 */
package com.alleto.messagehospital.View.timeWheelView.wheelViews;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
