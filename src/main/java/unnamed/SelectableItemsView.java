package unnamed;

import java.util.List;
import java.util.Set;

/**
 * List view whose items can be selected and are tracked by string ids.
 */
public interface SelectableItemsView {

    /**
     * 设置可选择项列表
     * @param items         列表数据
     * @param selectedItems 已选数据
     */
    void setItems(List<SelectableItem> items, Set<String> selectedItems);


    /**
     * 获取所有的可选择项数据
     */
    List<SelectableItem> getItems();

    /**
     * 获取已经选择项的ids
     * @return
     */
    Set<String> getSelectedIds();

    /**
     *  添加数据
     */
    void addItem(SelectableItem item);

    /**
     * Removes an item by its id string, not by the item object.
     */
    void removeItem(String item);

}
