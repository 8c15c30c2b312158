/*
 * Adapts the system NumberPicker to a wheel API. setAdapter turns the adapter's items into
 * displayed labels over the range 0..count-1, so the picker's value is the item index. Value
 * changes, whether from the user or from setCurrentItem, go to every OnWheelChangedListener in the
 * order they were added. The picker's scroll states are folded into one started call and one
 * finished call per gesture.
 */
package com.alleto.messagehospital.View.timeWheelView.wheelViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：在系统 NumberPicker 上显示 WheelAdapter 的各项；选中项变化时通知 OnWheelChangedListener，
 * 拨动开始和停下时通知 OnWheelScrollListener
 */
public class WheelView extends NumberPicker {
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * True from the first non-idle scroll state until the next idle one.
     */
    private boolean isScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 不弹出输入法，只能拨动
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged(oldVal, newVal);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                // A touch scroll followed by a fling reports two non-idle states in a row; the
                // flag turns them into a single onScrollingStarted.
                if (scrollState != SCROLL_STATE_IDLE && !isScrolling) {
                    isScrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(WheelView.this);
                    }
                } else if (scrollState == SCROLL_STATE_IDLE && isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
            }
        });
    }

    /**
     * 换成 adapter 的各项；当前项超出新的项数时停在最后一项
     */
    public void setAdapter(WheelAdapter adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        // The labels are cleared first so that, while min and max change, the picker never indexes
        // the old label array, which may be shorter than the new range; the new labels are set
        // only after the range matches them.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        // NumberPicker's setValue does not call its own value-change listener, so listeners are
        // told here, and only when the index actually moved.
        setValue(index);
        if (getValue() != old) {
            notifyChanged(old, getValue());
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
