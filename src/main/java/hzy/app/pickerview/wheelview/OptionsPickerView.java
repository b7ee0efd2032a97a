/*
 * Builds a picker of up to four wheels on top of BasePickerView, configured through a Builder that
 * fills a PickerOptions before build() inflates and wires the wheels. In linkage mode setPicker
 * loads the first wheel directly and derives each deeper wheel from nested lists indexed by the
 * wheels above it, reloading deeper levels whenever a wheel is scrolled. Without linkage
 * setNPicker gives each wheel its own flat list and hides wheels whose list is null. Selected
 * indices are kept in PickerOptions and reapplied each time data is set, so a selection given to
 * the Builder takes effect when setPicker runs. On confirm, returnData reports the four current
 * indices together with the clicked view.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;

import hzy.app.networklibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选择器：最多4级，联动（下一级数据随上一级选中项变化）或各级独立；
 * 点击“确定”或调用 returnData() 时把各级选中下标回调给 OnOptionsSelectListener
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    private final PickerOptions options;
    private final OnOptionsSelectListener optionsSelectListener;
    /**
     * Indexed by level 0–3; the same position selects the matching list and selected index in the
     * local arrays built below.
     */
    private final WheelView[] wheels = new WheelView[4];

    private List<?> options1Items;
    private List<?> options2Items;
    private List<?> options3Items;
    private List<?> options4Items;
    /**
     * Mode of the data last set, not the builder flag: it stays false until setPicker or
     * setNPicker runs, so scrolling before data is loaded refreshes nothing.
     */
    private boolean linkage;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        this.options = builder.options;
        this.optionsSelectListener = builder.optionsSelectListener;
        // Must run before the findViewById calls, because it creates rootView.
        initViews(R.layout.pickerview_options, options);
        wheels[0] = rootView.findViewById(R.id.options1);
        wheels[1] = rootView.findViewById(R.id.options2);
        wheels[2] = rootView.findViewById(R.id.options3);
        wheels[3] = rootView.findViewById(R.id.options4);
        boolean[] cyclic = {options.cyclic1, options.cyclic2, options.cyclic3, options.cyclic4};
        String[] labels = {options.label1, options.label2, options.label3, options.label4};
        for (int i = 0; i < 4; i++) {
            wheels[i].setCyclic(cyclic[i]);
            wheels[i].setLabel(labels[i]);
        }
        // Each listener passes only its level; the index argument is ignored because
        // refreshLinkedLevel reads current items from the wheels themselves.
        wheels[0].setOnItemSelectedListener(index -> onWheelChanged(0));
        wheels[1].setOnItemSelectedListener(index -> onWheelChanged(1));
        wheels[2].setOnItemSelectedListener(index -> onWheelChanged(2));
        wheels[3].setOnItemSelectedListener(index -> onWheelChanged(3));
    }

    /**
     * 联动数据
     */
    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null, null);
    }

    public void setPicker(List<?> options1Items, List<?> options2Items) {
        setPicker(options1Items, options2Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        setPicker(options1Items, options2Items, options3Items, null);
    }

    /**
     * Expects nested lists: options2Items.get(i) is the List for first-level item i,
     * options3Items.get(i).get(j) the List under item j of that, and options4Items one level
     * deeper; a null list removes that level.
     */
    public void setPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items, List<?> options4Items) {
        // When the builder did not enable linkage, the same lists are treated as independent flat
        // lists.
        if (!options.linkage) {
            setNPicker(options1Items, options2Items, options3Items, options4Items);
            return;
        }
        this.linkage = true;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.options4Items = options4Items;
        wheels[0].setItems(options1Items);
        // Reapplies the stored selection, which also loads levels 1–3 for the selected parents;
        // without it only the first wheel would receive data.
        setSelectOptions(options.option1, options.option2, options.option3, options.option4);
    }

    /**
     * 各级独立（不联动）的数据
     */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items, List<?> options4Items) {
        this.linkage = false;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.options4Items = options4Items;
        List<?>[] lists = new List<?>[]{options1Items, options2Items, options3Items, options4Items};
        for (int i = 0; i < 4; i++) {
            wheels[i].setItems(lists[i]);
            // A null list hides its wheel, but that wheel still reports an index in
            // getCurrentItems.
            wheels[i].setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
        }
        setSelectOptions(options.option1, options.option2, options.option3, options.option4);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2, option3, 0);
    }

    /**
     * 代码设置选中项
     */
    public void setSelectOptions(int option1, int option2, int option3, int option4) {
        // Stored back into options so a later setPicker or setNPicker call restores this
        // selection.
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        options.option4 = option4;
        int[] selected = {option1, option2, option3, option4};
        if (linkage) {
            // Order matters: each level is refreshed from the parent indices already set before
            // its own index is applied. Example: (2,1,0,0) puts wheel 0 at 2, loads
            // options2Items.get(2) into wheel 1 and selects 1, then loads
            // options3Items.get(2).get(1) into wheel 2.
            wheels[0].setCurrentItem(option1);
            for (int level = 1; level < 4; level++) {
                refreshLinkedLevel(level);
                wheels[level].setCurrentItem(selected[level]);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                wheels[i].setCurrentItem(selected[i]);
            }
        }
    }

    /**
     * 用户滚动后刷新后面各级
     */
    private void onWheelChanged(int level) {
        if (!linkage) {
            return;
        }
        // Deeper levels are reloaded in ascending order, so each reads a parent that was just
        // reset to its first item; a change at level 3 reloads nothing.
        for (int next = level + 1; next < 4; next++) {
            refreshLinkedLevel(next);
            wheels[next].setCurrentItem(0);
        }
    }

    /**
     * 按上一级的选中项取本级数据
     */
    private void refreshLinkedLevel(int level) {
        // Level is 1–3 here: 1 uses options2Items, 2 uses options3Items, and anything else uses
        // options4Items.
        List<?> source = level == 1 ? options2Items : level == 2 ? options3Items : options4Items;
        List<?> data = source;
        // Descends one nesting per earlier wheel using its current index. Example: level 2 with
        // wheels at 1 and 3 yields options3Items.get(1).get(3). An out-of-range index or a
        // non-List element ends the walk with null.
        for (int i = 0; i < level && data != null; i++) {
            int index = wheels[i].getCurrentItem();
            Object child = index >= 0 && index < data.size() ? data.get(index) : null;
            data = child instanceof List ? (List<?>) child : null;
        }
        // A null source hides the level, while a source whose path fails keeps the wheel visible
        // with an empty list.
        if (source == null) {
            wheels[level].setItems(new ArrayList<>());
            wheels[level].setVisibility(View.GONE);
        } else {
            wheels[level].setItems(data == null ? new ArrayList<>() : data);
            wheels[level].setVisibility(View.VISIBLE);
        }
    }

    public int[] getCurrentItems() {
        // Reads all four wheels, including hidden ones.
        return new int[]{wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                wheels[2].getCurrentItem(), wheels[3].getCurrentItem()};
    }

    public WheelView getWheel(int index) {
        // Valid indexes are 0–3; any other throws ArrayIndexOutOfBoundsException.
        return wheels[index];
    }

    @Override
    public void returnData() {
        // Called by the base class on confirm; clickView is the view given to show, or else the
        // confirm button.
        if (optionsSelectListener != null) {
            int[] items = getCurrentItems();
            optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], items[3], clickView);
        }
    }

    public void setTitleText(String text) {
        // Replaces the title after build, overriding the builder's title text.
        tvTitle.setText(text);
    }

    /**
     * 建造者
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        /**
         * One PickerOptions per Builder, handed by reference to the built picker, so the picker's
         * setSelectOptions writes into this same object.
         */
        private final PickerOptions options = new PickerOptions();

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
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

        public Builder setContentTextSize(int textSizeContent) {
            options.textSizeContent = textSizeContent;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            options.cancelable = cancelable;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            // Null labels become empty strings; the fourth label keeps whatever PickerOptions
            // holds.
            options.label1 = label1 == null ? "" : label1;
            options.label2 = label2 == null ? "" : label2;
            options.label3 = label3 == null ? "" : label3;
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

        public Builder setTextXOffset(int xOffset1, int xOffset2, int xOffset3, int xOffset4) {
            // Six entries, with the last two fixed at zero.
            options.xOffsets = new int[]{xOffset1, xOffset2, xOffset3, xOffset4, 0, 0};
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            options.linkage = linkage;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            options.isCenterLabel = isCenterLabel;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            // This overload leaves the fourth wheel non-cyclic.
            return setCyclic(cyclic1, cyclic2, cyclic3, false);
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3, boolean cyclic4) {
            options.cyclic1 = cyclic1;
            options.cyclic2 = cyclic2;
            options.cyclic3 = cyclic3;
            options.cyclic4 = cyclic4;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2) {
            return setSelectOptions(option1, option2, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            return setSelectOptions(option1, option2, option3, 0);
        }

        /**
         * Only stored here; they are applied when setPicker or setNPicker loads data.
         */
        public Builder setSelectOptions(int option1, int option2, int option3, int option4) {
            options.option1 = option1;
            options.option2 = option2;
            options.option3 = option3;
            options.option4 = option4;
            return this;
        }

        public OptionsPickerView build() {
            // Each call creates and inflates a new picker that shares this builder's options
            // object.
            return new OptionsPickerView(this);
        }
    }
}
