// Stand-in for the list library's source of a recycled holder, taken once.
package list;

public class ItemSource {
    public Object holder;
    public final int itemType;

    public ItemSource(Object holder, int itemType) {
        this.holder = holder;
        this.itemType = itemType;
    }

    public Object takeHolder() {
        Object taken = holder;
        holder = null;
        return taken;
    }

    public int getItemType() {
        return itemType;
    }
}
