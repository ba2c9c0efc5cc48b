// Stand-in for the camera library's camera controller (the camera is a device).
package camera;

public class CameraController {
    public final CameraSession session = new CameraSession();
    public boolean active;
}
