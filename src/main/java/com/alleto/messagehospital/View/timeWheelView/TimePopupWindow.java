/*
 * Builds a pop-up date-time picker from five WheelView columns, each filled by a
 * NumericWheelAdapter. Wheel indexes map to values by fixed offsets: year = 1990 + index, the
 * month index equals Calendar's 0-based month, day = index + 1, and hour and minute equal their
 * index. Changes on the year or month wheel call updateDays so the day wheel has that month's
 * length. showAtLocation(..., date) sets the wheels before showing. A tap on either button
 * dismisses the window; the submit button first passes the assembled Date to the listener if one
 * is set.
 */
package com.alleto.messagehospital.View.timeWheelView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alleto.messagehospital.R;
import com.alleto.messagehospital.View.timeWheelView.wheelViews.OnWheelChangedListener;
import com.alleto.messagehospital.View.timeWheelView.wheelViews.WheelAdapter;
import com.alleto.messagehospital.View.timeWheelView.wheelViews.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年、月、日、时、分五个滚轮，日的个数随年、月变化；点“确定”把选中的时间交给
 * OnTimeSelectListener，点“取消”或窗口外关闭
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * The range 1990 to 2100 inclusive gives the year wheel 111 items; START_YEAR is added when
     * reading a year and subtracted when setting one.
     */
    private static final int START_YEAR = 1990, END_YEAR = 2100;
    private WheelView wvYear, wvMonth, wvDay, wvHours, wvMins;
    private OnTimeSelectListener timeSelectListener;

    public enum Type {
        ALL // 年、月、日、时、分
    }

    public TimePopupWindow(Context context, Type type) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.pop_time_picker, null);
        root.findViewById(R.id.btnSubmit).setOnClickListener(this);
        root.findViewById(R.id.btnCancel).setOnClickListener(this);
        wvYear = wheel(root, R.id.year, START_YEAR, END_YEAR, "%d年");
        wvMonth = wheel(root, R.id.month, 1, 12, "%02d月");
        // The day wheel starts with 31 days; updateDays shrinks or grows it once a year and month
        // are chosen.
        wvDay = wheel(root, R.id.day, 1, 31, "%02d日");
        wvHours = wheel(root, R.id.hour, 0, 23, "%02d时");
        wvMins = wheel(root, R.id.min, 0, 59, "%02d分");
        // One listener serves both wheels because the day count depends on both; February, for
        // example, has 28 or 29 days depending on the year.
        OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(daysFollow);
        wvMonth.addChangingListener(daysFollow);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a non-null background lets a touch outside the window dismiss
        // it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private WheelView wheel(View root, int id, int min, int max, String format) {
        WheelView wheelView = (WheelView) root.findViewById(id);
        wheelView.setAdapter(new NumericWheelAdapter(min, max, format));
        return wheelView;
    }

    /**
     * 日滚轮的项数跟随所选年月（如 2024年2月 为 29 天）
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 define the
        // month being measured.
        calendar.clear();
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The adapter is swapped only when the count differs. For example, year index 34 and month
        // index 1 give February of 1990 + 34, a leap year with 29 days, so a wheel ending at index
        // 30 is rebuilt as 1..29, and WheelView.setAdapter pulls a selected 31 back to 29.
        if (wvDay.getMaxValue() + 1 != days) {
            wvDay.setAdapter(new NumericWheelAdapter(1, days, "%02d日"));
        }
    }

    /**
     * 滚轮停在 date 上后显示
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // This is called explicitly because setCurrentItem notifies listeners only when the index
        // really moves, so reopening on the same year and month would skip the update. It also
        // runs before the day is set, so the day index is checked against the right number of
        // days.
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMins.setCurrentItem(calendar.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes seconds and milliseconds, so the delivered Date is exact to the
            // minute; for example, indexes 34, 1, 28, 8, 5 give day 29 of February, year 1990 +
            // 34, at 08:05:00.000.
            calendar.clear();
            calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                    wvHours.getCurrentItem(), wvMins.getCurrentItem());
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        dismiss();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * 从 min 到 max 的数字，按 format 显示
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private int min, max;
        private String format;

        NumericWheelAdapter(int min, int max, String format) {
            this.min = min;
            this.max = max;
            this.format = format;
        }

        @Override
        public String getItem(int index) {
            // For example, min 1, index 0 and "%02d月" give "01月", and index 11 gives "12月".
            return String.format(format, min + index);
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public int getMaximumLength() {
            // The last item is taken as the longest; for example, "2100年" has length 5.
            return getItem(getItemsCount() - 1).length();
        }
    }
}
