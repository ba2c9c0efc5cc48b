// Stand-in for the fragment library's view animation and the operation it belongs to.
package transition;

public class ViewAnimation {
    public final Operation operation;

    public ViewAnimation(Operation operation) {
        this.operation = operation;
    }

    public static class Operation {
        public final Object controller;

        public Operation(Object controller) {
            this.controller = controller;
        }
    }
}
