// Stand-in for the list library's binding of a list view to its key.
package list;

public class ListBinding {
    public final ListView view;
    public String key;

    public ListBinding(ListView view) {
        this.view = view;
    }
}
