/*
 * Builds preconfigured wheel pickers: option pickers over one to four lists of data, and date/time
 * pickers with a chosen set of columns. Every method is static, creates a fresh builder from the
 * given Context and listener, and applies a common look: text sizes 14 and 16, line spacing 2.0,
 * colors read from resources, outside-tap cancel and non-dialog mode. It then calls build(), and
 * option pickers receive their data only after that. The offset constant is the only value shared
 * between calls. No method here shows the picker; each returns it, and the selection reaches the
 * caller through the listener passed in.
 */
package hzy.app.pickerview;

import android.content.Context;
import android.support.annotation.ColorRes;

import hzy.app.networklibrary.R;
import hzy.app.pickerview.model.IPickerViewData;
import hzy.app.pickerview.wheelview.OptionsPickerView;
import hzy.app.pickerview.wheelview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dialog通用工具类
 */

public class PickerDialogUtil {

    /**
     * Horizontal text offset given to every column of the city, area and time pickers: four values
     * for option pickers and six for time pickers. The string and list pickers never call
     * setTextXOffset. Changing this value shifts every picker that uses it at once.
     */
    private static final int OFFSET = 0;//偏移量

    /**
     * 城市3级联动选择器，不设置标题
     *
     * @param option1           初始化默认选择项
     */
    public static OptionsPickerView initCityPickView(Context mContext, int option1, int option2, int option3,
                                                     List<?> options1Items,
                                                     List<?> options2Items,
                                                     List<?> options3Items,
                                                     OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
        // Untitled variant: setTitleText is never called, and the title color is fixed to black.
        // Linkage is on, which pairs with the setPicker call below; across this class, linked
        // pickers always use setPicker and unlinked ones always use setNPicker. The three indices
        // given to setSelectOptions are the starting positions, one per column.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)//设置item文字的偏移量
                .setTitleColor(mContext.getResources().getColor(R.color.black))
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.main_color))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_57))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)//设置是否无限循环
                .setSelectOptions(option1, option2, option3)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();

        // The lists are handed over after build(), not to the builder. The fourth level is passed
        // as null because this overload takes only three lists.
        pickerView.setPicker(options1Items, options2Items, options3Items, null);
        return pickerView;
    }

    /**
     * 城市3级联动选择器
     *
     * @param option1           初始化默认选择项
     * @param title             标题
     * @param titleColor        标题颜色
     */
    public static OptionsPickerView initCityPickView(Context mContext, int option1, int option2, int option3,
                                                     List<?> options1Items,
                                                     List<?> options2Items,
                                                     List<?> options3Items,
                                                     OptionsPickerView.OnOptionsSelectListener optionsSelectListener, String title, @ColorRes int titleColor) {
        // Same chain as the untitled overload, plus setTitleText(title) and a title color looked
        // up from titleColor. Because titleColor goes through getResources().getColor, it must be
        // an R.color resource id. Passing an already resolved ARGB int such as 0xFF000000 makes
        // that lookup throw Resources.NotFoundException.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setTitleText(title)
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)//设置item文字的偏移量
                .setTitleColor(mContext.getResources().getColor(titleColor))
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.main_color))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_57))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)//设置是否无限循环
                .setSelectOptions(option1, option2, option3)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();

        // As in the untitled overload, the three lists are passed after build(), with null for the
        // fourth level. Linkage stays on to match setPicker.
        pickerView.setPicker(options1Items, options2Items, options3Items, null);
        return pickerView;
    }


    /**
     * 城市4级联动选择器
     *
     * @param options1Items 省
     * @param options2Items 市
     * @param options3Items 区
     * @param options4Items 街道
     */
    public static OptionsPickerView initAreaPickView(Context mContext, int option1, int option2, int option3, int option4,
                                                     List<?> options1Items,
                                                     List<?> options2Items,
                                                     List<?> options3Items,
                                                     List<?> options4Items,
                                                     OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
        // Four-level variant that departs from the three-level ones. Submit, cancel and title
        // texts are literal strings instead of R.string resources, so the title is always the
        // same. Cancel text is white instead of main_color, and unselected text uses gray_9. It is
        // the only picker in this class that calls setContentTextSize(16). Four start indices go
        // to setSelectOptions, one per column.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("选择区域")
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)//设置item文字的偏移量
                .setTitleColor(mContext.getResources().getColor(R.color.black))
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.white))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_9))
                .setContentTextSize(16)
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)//设置是否无限循环
                .setSelectOptions(option1, option2, option3, option4)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // All four lists are passed, matching the four indices given above. This is the only call
        // in the class that fills a fourth level.
        pickerView.setPicker(options1Items, options2Items, options3Items, options4Items);
        return pickerView;
    }


    /**
     * 时间日期选择器
     *
     * @param onTimeSelectListener    Dialog点击一系列回调事件
     * @param date                    当前选择的日期
     * @param startDate               开始有效时间
     * @param endDate                 结束有效时间
     * @param title                   Dialog标题
     */
    public static TimePickerView initTimePickView(Context mContext, TimePickerView.OnTimeSelectListener onTimeSelectListener,
                                                  Calendar date, Calendar startDate, Calendar endDate, String title) {

        // Date-only picker. Read with the method's own note, the flags in setType run year, month,
        // day, hour, minute, second; {true,true,true,false,false,false} therefore keeps the three
        // date columns and hides the rest. Unlike the option pickers, isCyclic(true) turns cycling
        // on. There is no setSelectOptions: the starting value comes from date, and the allowed
        // span comes from startDate and endDate.
        TimePickerView pvTime = new TimePickerView.Builder(mContext, onTimeSelectListener)    //只显示年月日
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setTitleText(title)
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)//设置item文字的偏移量, int yearOffset, int monthOffset, int dayOffset, int hoursOffset, int minutesOffset, int secondsOffset
                .setTitleColor(mContext.getResources().getColor(R.color.black))
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.main_color))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_bc))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)
                .isCyclic(true)//设置是否无限循环
                .setDate(date)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        // Time pickers need no data call after build(), because date and range were already given
        // to the builder, so the built view is returned directly.
        return pvTime;
    }

    /**
     * 时间日期选择器,显示：年/月/日/时/分
     *
     * @param onTimeSelectListener    Dialog点击一系列回调事件
     * @param date                    当前选择的日期
     * @param startDate               开始有效时间
     * @param endDate                 结束有效时间
     * @param title                   Dialog标题
     */
    public static TimePickerView initTimePickViewWithHourMinute(Context mContext, TimePickerView.OnTimeSelectListener onTimeSelectListener,
                                                                Calendar date, Calendar startDate, Calendar endDate, String title) {

        // Same chain as the date-only picker. Only setType differs:
        // {true,true,true,true,true,false} adds the hour and minute columns while seconds stay
        // hidden. The three time-picker methods share no helper, so any change to colors, sizes or
        // cycling has to be repeated in each one.
        TimePickerView pvTime = new TimePickerView.Builder(mContext, onTimeSelectListener)    //显示年月日时分
                .setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setTitleText(title)
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)//设置item文字的偏移量, int yearOffset, int monthOffset, int dayOffset, int hoursOffset, int minutesOffset, int secondsOffset
                .setTitleColor(mContext.getResources().getColor(R.color.black))
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.main_color))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_bc))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)
                .isCyclic(true)//设置是否无限循环
                .setDate(date)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        return pvTime;
    }


    /**
     * 时间日期选择器,只显示：时/分
     *
     * @param onTimeSelectListener    Dialog点击一系列回调事件
     * @param date                    当前选择的日期
     * @param startDate               开始有效时间
     * @param endDate                 结束有效时间
     * @param title                   Dialog标题
     */
    public static TimePickerView initTimePickViewShowHourMinuteOnly(Context mContext, TimePickerView.OnTimeSelectListener onTimeSelectListener,
                                                                    Calendar date, Calendar startDate, Calendar endDate, String title) {

        // Hour-and-minute variant: setType {false,false,false,true,true,false} hides the year,
        // month and day columns and keeps only hour and minute. date, startDate and endDate are
        // still full Calendar objects and are passed as given. Their date fields therefore still
        // form part of the range the builder receives, even though those fields are not displayed.
        TimePickerView pvTime = new TimePickerView.Builder(mContext, onTimeSelectListener)    //只显示时分
                .setType(new boolean[]{false, false, false, true, true, false})
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setTitleText(title)
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)//设置item文字的偏移量, int yearOffset, int monthOffset, int dayOffset, int hoursOffset, int minutesOffset, int secondsOffset
                .setTitleColor(mContext.getResources().getColor(R.color.black))
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.main_color))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_bc))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)
                .isCyclic(true)//设置是否无限循环
                .setDate(date)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        return pvTime;
    }


    /**
     * 显示多级列表字符串选择器
     *
     * @param options1Items 选择参数1
     * @param options2Items 选择参数2
     * @param options3Items 选择参数3
     */
    public static OptionsPickerView initStringPickerView(Context mContext, List<String> options1Items,
                                                         List<String> options2Items, List<String> options3Items,
                                                         OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
        // Unlinked three-list string picker. Linkage is off, and the lists go through setNPicker
        // below. The start position is fixed at 0,0,0, with no parameter to change it. Title text
        // and title color are never set. Its background id uses transparent, while every other
        // picker in this class uses black_alpha_95.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.white))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_9))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.transparent))
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)//设置是否无限循环
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // setNPicker is used because linkage is off. The fourth list is null because only three
        // lists are taken.
        pickerView.setNPicker(options1Items, options2Items, options3Items, null);
        return pickerView;
    }


    /**
     * 显示单级列表字符串选择器
     *
     * @param option        选中项
     * @param options1Items 选择参数1
     */
    public static OptionsPickerView initStringPickerView(Context mContext, int option, List<String> options1Items,
                                                         OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
        // Single-list string picker without a title. The single index given to setSelectOptions
        // matches the single list passed below, so option is a position in options1Items counted
        // from 0. For example, 2 picks the third entry of a list such as ["a","b","c"].
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.white))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_9))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)//设置是否无限循环
                .setSelectOptions(option)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // Only the first list is given; the three other levels are null, matching the one index
        // set above.
        pickerView.setNPicker(options1Items, null, null, null);
        return pickerView;
    }


    /**
     * 显示单级列表字符串选择器
     *
     * @param option        选中项
     * @param options1Items 选择参数1
     * @param title         标题
     * @param titleColor    选择器标题颜色
     */
    public static OptionsPickerView initStringPickerView(Context mContext, int option, List<String> options1Items,
                                                         OptionsPickerView.OnOptionsSelectListener optionsSelectListener, String title, @ColorRes int titleColor) {
        // Titled counterpart of the single-list overload: the same settings plus
        // setTitleText(title) and a title color resolved from titleColor. As with the titled city
        // picker, titleColor must be an R.color id, not a color int, or the resource lookup
        // throws.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setTitleText(title)
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setTitleColor(mContext.getResources().getColor(titleColor))
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.white))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_9))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)//设置是否无限循环
                .setSelectOptions(option)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // Same single-list setNPicker call as the untitled overload, with the remaining three
        // levels null.
        pickerView.setNPicker(options1Items, null, null, null);
        return pickerView;
    }


    /**
     * 区域选择器
     *
     * @param option        选中项
     * @param options1Items 区域List
     */
    public static OptionsPickerView initAreaPickerView(Context mContext, int option, List<?> options1Items,
                                                       OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
        // Same settings as the untitled single-list string picker. The difference is that
        // options1Items is declared List<?> rather than List<String>, so a list of any element
        // type compiles here. How those elements are turned into visible text is left to the
        // picker, not decided in this class.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.white))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_9))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)//设置是否无限循环
                .setSelectOptions(option)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // One list and three null levels, with linkage off to match setNPicker.
        pickerView.setNPicker(options1Items, null, null, null);
        return pickerView;
    }


    /**
     * 显示两级字符串联动列表选择器
     *
     * @param option1       一级列表默认选中项
     * @param option2       二级列表默认选中项
     * @param options1Items 一级列表数据
     * @param option2Items  二级列表数据
     */
    public static OptionsPickerView initStringPickerView(Context mContext, int option1, int option2,
                                                         List<String> options1Items, List<ArrayList<String>> option2Items,
                                                         OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
        // Two-level linked string picker. Linkage is on and two start indices are given. The
        // second level arrives as a list of lists, List<ArrayList<String>>, rather than the flat
        // List<String> the unlinked three-list overload takes. For example, option1=1 and
        // option2=0 pass the second first-level entry and the first entry of the second level as
        // the starting positions.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setSubmitText(mContext.getString(R.string.pickerview_submit))
                .setCancelText(mContext.getString(R.string.pickerview_cancel))
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setSubmitColor(mContext.getResources().getColor(R.color.white))
                .setCancelColor(mContext.getResources().getColor(R.color.white))
                .setTextColorCenter(mContext.getResources().getColor(R.color.main_color))//滚轮选中文字颜色
                .setTextColorOut(mContext.getResources().getColor(R.color.gray_9))
                .setBgColor(mContext.getResources().getColor(R.color.white))
                .setBackgroundId(mContext.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(mContext.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)//设置是否无限循环
                .setSelectOptions(option1, option2)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // The two-argument setPicker is used, so no third or fourth level is supplied. This is the
        // only linked picker in the class that passes no null placeholders.
        pickerView.setPicker(options1Items, option2Items);
        return pickerView;
    }

}
