package hzy.app.pickerview.model;

/**
 * 选择器中显示的数据：实现此接口的对象在滚轮中显示 getPickerViewText() 的文字
 */
public interface IPickerViewData {
    String getPickerViewText();
}
