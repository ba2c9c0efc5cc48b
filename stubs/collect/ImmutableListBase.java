// Stand-in for an immutable list of the collections library.
package collect;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImmutableListBase extends AbstractList<Object> {
    private final List<Object> items;

    private ImmutableListBase(Collection<?> items) {
        this.items = new ArrayList<>(items);
    }

    public static ImmutableListBase copyOf(Collection<?> items) {
        return items instanceof ImmutableListBase ? (ImmutableListBase) items : new ImmutableListBase(items);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
