// Stand-in for the list library's controller and the host of its binding.
package list;

public class ListController {
    public final Host host = new Host();

    public static class Host {
        public Object target;
    }
}
