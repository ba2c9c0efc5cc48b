// Stand-in for the camera library's repeating (preview) use case.
package common;

public class RepeatingUseCase {
    public final String name;

    public RepeatingUseCase(String name) {
        this.name = name;
    }
}
