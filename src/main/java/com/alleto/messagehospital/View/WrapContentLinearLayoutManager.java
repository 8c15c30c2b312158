/*
 * A LinearLayoutManager with only the three-argument constructor, which passes orientation and
 * reverse layout straight to the parent.
 */
package com.alleto.messagehospital.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表高度/宽度随内容：LinearLayoutManager 自 support 23.2 起已能按 wrap_content 测量，这里不必另写。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
