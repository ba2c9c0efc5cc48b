// Stand-in for one of the camera library's 3A state enums.
package androidx.camera.core.impl;

public enum k_2 {
    UNKNOWN
}
