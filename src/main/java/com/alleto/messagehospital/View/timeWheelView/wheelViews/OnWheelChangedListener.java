/*
 * Callback that receives a wheel with its previous and new integer values.
 */
package com.alleto.messagehospital.View.timeWheelView.wheelViews;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
