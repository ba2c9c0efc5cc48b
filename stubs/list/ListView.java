// Stand-in for the list library's view: its recycler's pool of holders by item type, and its refreshes.
package list;

import android.util.SparseArray;

public class ListView {
    public final Recycler recycler = new Recycler();
    public boolean needsRefresh;
    public int refreshes;

    public void refresh() {
        refreshes++;
    }

    public static class Recycler {
        public final Pool pool = new Pool();
    }

    public static class Pool {
        public final SparseArray<Object> cache = new SparseArray<>();
    }
}
