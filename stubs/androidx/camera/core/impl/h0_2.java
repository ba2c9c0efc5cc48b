// Stand-in for the camera library's use-case attach info: c attached, d active.
package androidx.camera.core.impl;

public class h0_2 {
    public boolean c;
    public boolean d;
}
