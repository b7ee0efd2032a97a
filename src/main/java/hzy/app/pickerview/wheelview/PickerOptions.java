/*
 * Holds the settings that a picker builder fills in before the view is built; the public fields
 * are read directly and their defaults come from the initializers. TimePickerView reads type,
 * date, startDate, endDate and cyclic itself and passes the whole object to initViews, while the
 * option wheel fields are for the options picker.
 */
package hzy.app.pickerview.wheelview;

import java.util.Calendar;

/**
 * 选择器的配置项，由 OptionsPickerView.Builder / TimePickerView.Builder 填写
 */
public class PickerOptions {
    public String textContentConfirm = "";
    public String textContentCancel = "";
    public String textContentTitle = "";
    public int textColorConfirm;
    public int textColorCancel;
    public int textColorTitle;
    public int bgColorWheel;
    public int bgColorTitle;
    public int backgroundId;
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int textColorOut;
    public int textColorCenter;
    public int dividerColor;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cancelable = true;
    public boolean isDialog = false;
    public boolean isCenterLabel = true;

    //OptionsPickerView
    public boolean linkage = true;
    public boolean cyclic1 = false;
    public boolean cyclic2 = false;
    public boolean cyclic3 = false;
    public boolean cyclic4 = false;
    public int option1;
    public int option2;
    public int option3;
    public int option4;
    public String label1 = "";
    public String label2 = "";
    public String label3 = "";
    public String label4 = "";
    /**
     * One horizontal text offset per wheel, six slots in year, month, day, hour, minute, second
     * order, the same order as the time builder's setTextXOffset arguments.
     */
    public int[] xOffsets = new int[6];

    //TimePickerView
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic = false;
}
