/*
 * Runs the platform NumberPicker as a wheel in two modes: list mode shows the text of any items on
 * values 0..n-1, and number mode shows min..max padded to two digits with the label after.
 * Selection goes out through OnItemSelectedListener as an offset from the minimum value, fired
 * only by the NumberPicker change listener, which setValue does not trigger. Both setup methods
 * keep the old selection where it still fits and apply the cyclic flag again.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：在系统 NumberPicker 上显示一组文字项（列表模式）或一段数字（数字模式），
 * 用户滚动或代码设置选中项后通过 OnItemSelectedListener 回调选中下标
 */
public class WheelView extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Filled only in list mode; setNumberRange empties it.
     */
    private final List<Object> items = new ArrayList<>();
    private boolean isNumberMode = false;
    /**
     * Set only by setNumberRange; in list mode getCurrentNumber adds it to the selected index.
     */
    private int numberMin = 0;
    private String label = "";
    private boolean isCyclic = false;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //禁止弹出输入法编辑
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null) {
                    // The index is value minus minimum, so a wheel of 2020..2030 standing on 2023
                    // reports 3.
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
    }

    /**
     * 列表项显示的文字
     */
    public static String getItemText(Object item) {
        // Null gives an empty string, IPickerViewData gives its picker text with null as empty,
        // and any other object gives toString.
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            String text = ((IPickerViewData) item).getPickerViewText();
            return text == null ? "" : text;
        }
        return item.toString();
    }

    /**
     * 列表模式：设置显示的数据，选中项尽量保持
     */
    public void setItems(List<?> list) {
        // Taken before the list is replaced so the same position is kept; old index 5 with a new
        // 3-item list lands on 2.
        int old = getCurrentItem();
        isNumberMode = false;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The old formatter and displayed values are dropped before the range changes, so values
        // sized for the previous range are never shown with the new one.
        setFormatter(null);
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list still gets one blank entry on the range 0..0.
        if (items.isEmpty()) {
            setMaxValue(0);
            setDisplayedValues(new String[]{""});
        } else {
            String[] values = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                String text = getItemText(items.get(i));
                values[i] = label.isEmpty() ? text : text + label;
            }
            setMaxValue(values.length - 1);
            setDisplayedValues(values);
        }
        setValue(Math.max(0, Math.min(old, getMaxValue())));
        setWrapSelectorWheel(isCyclic);
    }

    /**
     * 数字模式：显示 min..max，选中值保持在范围内
     */
    public void setNumberRange(int min, int max) {
        // Coming from list mode, the selection starts at min rather than reusing the list index.
        int oldValue = isNumberMode ? getValue() : min;
        isNumberMode = true;
        items.clear();
        numberMin = min;
        setDisplayedValues(null);
        // A max below min shrinks the range to the single value min.
        int newMax = Math.max(min, max);
        // The order keeps min <= max at every step: moving from 1..12 to 20..31 raises the max to
        // 31 before the min goes to 20, while moving down sets the min first.
        if (min > getMaxValue()) {
            setMaxValue(newMax);
            setMinValue(min);
        } else {
            setMinValue(min);
            setMaxValue(newMax);
        }
        setFormatter(new Formatter() {
            @Override
            public String format(int value) {
                // Single digits get a leading zero, so 5 shows as "05" followed by the label.
                String text = value < 10 ? "0" + value : String.valueOf(value);
                return label.isEmpty() ? text : text + label;
            }
        });
        setValue(Math.max(getMinValue(), Math.min(oldValue, getMaxValue())));
        setWrapSelectorWheel(isCyclic);
    }

    public int getItemsCount() {
        // Number mode counts max - min + 1, so 0..59 gives 60.
        return isNumberMode ? getMaxValue() - getMinValue() + 1 : items.size();
    }

    public Object getItem(int index) {
        // Always null in number mode, because items is empty there.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    /**
     * 当前选中下标（数字模式下为距最小值的偏移）
     */
    public int getCurrentItem() {
        return getValue() - getMinValue();
    }

    public void setCurrentItem(int index) {
        // The index is an offset from the minimum value and is clamped to the range.
        int value = getMinValue() + index;
        setValue(Math.max(getMinValue(), Math.min(value, getMaxValue())));
    }

    /**
     * 数字模式下的选中数值
     */
    public int getCurrentNumber() {
        // In number mode this is the shown value itself.
        return isNumberMode ? getValue() : numberMin + getCurrentItem();
    }

    public void setCurrentNumber(int number) {
        setValue(Math.max(getMinValue(), Math.min(number, getMaxValue())));
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
}
