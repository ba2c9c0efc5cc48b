// Stand-in for an immutable-list builder of the collections library.
package collect;

import java.util.ArrayList;
import java.util.List;

public class ListBuilder {
    private final List<Object> items = new ArrayList<>();

    public ListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ImmutableListBase build() {
        return ImmutableListBase.copyOf(items);
    }
}
