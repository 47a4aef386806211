// Stand-in for AndroidPicker's (cn.addapp.pickers) OnItemPickListener: told the picked index and item.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
