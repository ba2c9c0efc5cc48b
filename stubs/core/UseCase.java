// Stand-in for the camera library's use case.
package core;

public class UseCase {
    public final String name;

    public UseCase(String name) {
        this.name = name;
    }
}
