/*
 * Lets the user pick a date and time on six number wheels, year through second, held inside a
 * start..end range. The constructor copies and orders the range, gives every wheel its label,
 * cyclic flag and visibility, then selects the initial date. Every wheel change calls
 * updateRanges, which narrows each later wheel from the values above it so only in-range times can
 * be chosen. getSelectedDate reads the six wheels back into a Date, and returnData passes it to
 * the listener together with clickView.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;

import hzy.app.networklibrary.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年/月/日/时/分/秒 六个滚轮按 type 显示，日期限定在 startDate..endDate 内；
 * 点击“确定”或调用 returnData() 时把选中时间回调给 OnTimeSelectListener
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * Fallback years for the range when the builder gives no start or end calendar.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final PickerOptions options;
    private final OnTimeSelectListener timeSelectListener;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMinutes;
    private final WheelView wvSeconds;
    /**
     * Private calendars that get the bounds by millis, so changing the caller's calendars after
     * build does not move the range.
     */
    private final Calendar startDate;
    private final Calendar endDate;

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.options = builder.options;
        this.timeSelectListener = builder.timeSelectListener;
        initViews(R.layout.pickerview_time, options);
        wvYear = rootView.findViewById(R.id.year);
        wvMonth = rootView.findViewById(R.id.month);
        wvDay = rootView.findViewById(R.id.day);
        wvHours = rootView.findViewById(R.id.hour);
        wvMinutes = rootView.findViewById(R.id.min);
        wvSeconds = rootView.findViewById(R.id.second);

        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // A missing start becomes 1900-01-01 00:00:00 and a missing end becomes 2100-12-31
        // 23:59:59.
        if (options.startDate != null) {
            startDate.setTimeInMillis(options.startDate.getTimeInMillis());
        } else {
            startDate.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate != null) {
            endDate.setTimeInMillis(options.endDate.getTimeInMillis());
        } else {
            endDate.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        // A reversed range is swapped rather than rejected, so setRangDate(end, start) gives the
        // same picker as setRangDate(start, end).
        if (startDate.after(endDate)) {
            Calendar temp = (Calendar) startDate.clone();
            startDate.setTimeInMillis(endDate.getTimeInMillis());
            endDate.setTimeInMillis(temp.getTimeInMillis());
        }

        // Both arrays are index-aligned with options.type: index 0 is year and index 5 is second.
        WheelView[] wheels = {wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
        String[] labels = {"年", "月", "日", "时", "分", "秒"};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setLabel(labels[i]);
            wheels[i].setCyclic(options.cyclic);
            // A null type shows every wheel, and a short array shows the wheels it does not cover,
            // so {true, false, true} hides only the month wheel.
            boolean show = options.type == null || i >= options.type.length || options.type[i];
            wheels[i].setVisibility(show ? View.VISIBLE : View.GONE);
            // A selection change recomputes the dependent ranges; moving from January to February,
            // for example, shrinks the day wheel from 31 to 28 or 29 days.
            wheels[i].setOnItemSelectedListener(index -> updateRanges());
        }
        // Only the year range is set here; the other wheels first get their ranges through the
        // updateRanges calls in setDate.
        wvYear.setNumberRange(startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR));
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    /**
     * 代码设置选中时间（限定在范围内）
     */
    public void setDate(Calendar date) {
        // The target is clamped into the range, then written from year downward with updateRanges
        // after each wheel, because setCurrentNumber uses NumberPicker.setValue, which does not
        // fire the change listener. Each wheel's range must be right before its value is set.
        // Example: range 2020-03-15..2021-12-31 and date 2019-06-01 clamp to 2020-03-15; year 2020
        // makes the months 3..12, and month 3 makes the days 15..31.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        if (target.before(startDate)) target.setTimeInMillis(startDate.getTimeInMillis());
        if (target.after(endDate)) target.setTimeInMillis(endDate.getTimeInMillis());
        wvYear.setCurrentNumber(target.get(Calendar.YEAR));
        updateRanges();
        wvMonth.setCurrentNumber(target.get(Calendar.MONTH) + 1);
        updateRanges();
        wvDay.setCurrentNumber(target.get(Calendar.DAY_OF_MONTH));
        updateRanges();
        wvHours.setCurrentNumber(target.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        wvMinutes.setCurrentNumber(target.get(Calendar.MINUTE));
        updateRanges();
        // No updateRanges follows, since no wheel depends on the seconds.
        wvSeconds.setCurrentNumber(target.get(Calendar.SECOND));
    }

    /**
     * 按已选的年月日等重算后面各滚轮的可选范围
     */
    private void updateRanges() {
        // A wheel is held to a range bound only while every wheel above it sits on that same
        // bound, and the chained at flags carry that condition down. Example: with start
        // 2020-03-15 08:30:00, year 2020 and month 3 start the days at 15; picking day 16 frees
        // the hours to 0..23.
        int year = wvYear.getCurrentNumber();
        boolean atStartYear = year == startDate.get(Calendar.YEAR);
        boolean atEndYear = year == endDate.get(Calendar.YEAR);
        // Calendar months are 0-based, so +1 matches the 1..12 values on the month wheel.
        int monthMin = atStartYear ? startDate.get(Calendar.MONTH) + 1 : 1;
        int monthMax = atEndYear ? endDate.get(Calendar.MONTH) + 1 : 12;
        wvMonth.setNumberRange(monthMin, monthMax);

        // Read after setNumberRange, so the month is already clamped into the new range.
        int month = wvMonth.getCurrentNumber();
        boolean atStartMonth = atStartYear && month == startDate.get(Calendar.MONTH) + 1;
        boolean atEndMonth = atEndYear && month == endDate.get(Calendar.MONTH) + 1;
        // A cleared calendar on the first of the chosen month makes getActualMaximum give that
        // month's length, such as 29 for February 2024 and 28 for February 2023.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int dayMin = atStartMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = atEndMonth ? endDate.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setNumberRange(dayMin, dayMax);

        int day = wvDay.getCurrentNumber();
        boolean atStartDay = atStartMonth && day == startDate.get(Calendar.DAY_OF_MONTH);
        boolean atEndDay = atEndMonth && day == endDate.get(Calendar.DAY_OF_MONTH);
        wvHours.setNumberRange(atStartDay ? startDate.get(Calendar.HOUR_OF_DAY) : 0,
                atEndDay ? endDate.get(Calendar.HOUR_OF_DAY) : 23);

        int hour = wvHours.getCurrentNumber();
        boolean atStartHour = atStartDay && hour == startDate.get(Calendar.HOUR_OF_DAY);
        boolean atEndHour = atEndDay && hour == endDate.get(Calendar.HOUR_OF_DAY);
        wvMinutes.setNumberRange(atStartHour ? startDate.get(Calendar.MINUTE) : 0,
                atEndHour ? endDate.get(Calendar.MINUTE) : 59);

        int minute = wvMinutes.getCurrentNumber();
        boolean atStartMinute = atStartHour && minute == startDate.get(Calendar.MINUTE);
        boolean atEndMinute = atEndHour && minute == endDate.get(Calendar.MINUTE);
        wvSeconds.setNumberRange(atStartMinute ? startDate.get(Calendar.SECOND) : 0,
                atEndMinute ? endDate.get(Calendar.SECOND) : 59);
    }

    /**
     * 当前选中的时间
     */
    public Date getSelectedDate() {
        // Clearing first makes the milliseconds zero. Hidden wheels still add their values, which
        // setDate gave them. The 1-based month wheel is turned back into the 0-based Calendar
        // month.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wvYear.getCurrentNumber(), wvMonth.getCurrentNumber() - 1, wvDay.getCurrentNumber(),
                wvHours.getCurrentNumber(), wvMinutes.getCurrentNumber(), wvSeconds.getCurrentNumber());
        return c.getTime();
    }

    @Override
    public void returnData() {
        // Nothing is sent when the builder got no listener; clickView is the inherited field
        // passed along as the view.
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getSelectedDate(), clickView);
        }
    }

    public void setTitleText(String text) {
        // Changes the inherited title view after build, while Builder.setTitleText only stores
        // text in options.
        tvTitle.setText(text);
    }

    /**
     * 建造者
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        /**
         * Every setter writes into this one PickerOptions and returns the builder for chaining;
         * build hands this same object to the view, so two builds share one options instance.
         */
        private final PickerOptions options = new PickerOptions();

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /**
         * 显示 年/月/日/时/分/秒 中的哪几项
         */
        public Builder setType(boolean[] type) {
            // Null is allowed and shows all six wheels, as the constructor treats a null type.
            options.type = type;
            return this;
        }

        public Builder setSubmitText(String textContentConfirm) {
            options.textContentConfirm = textContentConfirm;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            options.textContentCancel = textContentCancel;
            return this;
        }

        public Builder setTitleText(String textContentTitle) {
            options.textContentTitle = textContentTitle;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            options.isDialog = isDialog;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            options.textColorConfirm = textColorConfirm;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            options.textColorCancel = textColorCancel;
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            options.backgroundId = backgroundId;
            return this;
        }

        public Builder setBgColor(int bgColorWheel) {
            options.bgColorWheel = bgColorWheel;
            return this;
        }

        public Builder setTitleBgColor(int bgColorTitle) {
            options.bgColorTitle = bgColorTitle;
            return this;
        }

        public Builder setTitleColor(int textColorTitle) {
            options.textColorTitle = textColorTitle;
            return this;
        }

        public Builder setSubCalSize(int textSizeSubmitCancel) {
            options.textSizeSubmitCancel = textSizeSubmitCancel;
            return this;
        }

        public Builder setTitleSize(int textSizeTitle) {
            options.textSizeTitle = textSizeTitle;
            return this;
        }

        public Builder setContentSize(int textSizeContent) {
            options.textSizeContent = textSizeContent;
            return this;
        }

        public Builder setDate(Calendar date) {
            // Only the millis are read when the view is built, so later changes to this calendar
            // do not move the selection.
            options.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            // Either bound may be null to use the default year, and the order does not matter
            // because the constructor swaps a reversed pair.
            options.startDate = startDate;
            options.endDate = endDate;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            options.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            options.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            options.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            options.textColorOut = textColorOut;
            return this;
        }

        public Builder setTextXOffset(int xOffsetYear, int xOffsetMonth, int xOffsetDay,
                                      int xOffsetHours, int xOffsetMinutes, int xOffsetSeconds) {
            options.xOffsets = new int[]{xOffsetYear, xOffsetMonth, xOffsetDay, xOffsetHours, xOffsetMinutes, xOffsetSeconds};
            return this;
        }

        /**
         * One flag for all six wheels; WheelView applies it again each time a range is reset.
         */
        public Builder isCyclic(boolean cyclic) {
            options.cyclic = cyclic;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            options.cancelable = cancelable;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            options.isCenterLabel = isCenterLabel;
            return this;
        }

        public TimePickerView build() {
            // Each call builds a new view from the current options.
            return new TimePickerView(this);
        }
    }
}
