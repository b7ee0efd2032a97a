/*
 * Tree node for an area, holding id, name, index letter and child areas, and usable as a picker
 * item that shows its name. getChild creates and stores an empty list when none is set, so callers
 * can iterate or add without null checks. letter may stay null, which MapPinyinComparator sorts as
 * "#".
 */
package hzy.app.networklibrary.basbean;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * 省市区地区信息
 */
public class Area extends BaseDataBean implements IPickerViewData {

    /**
     * 地区编号
     */
    private String id;

    /**
     * 地区名称
     */
    private String name;

    /**
     * 下级地区
     */
    private ArrayList<Area> child;

    /**
     * 名称拼音首字母
     */
    private String letter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Area> getChild() {
        // Because the new list is stored, items added to the returned list stay in this area.
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * 选择器显示的文字
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
