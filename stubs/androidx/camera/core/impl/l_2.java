// Stand-in for one of the camera library's 3A state enums.
package androidx.camera.core.impl;

public enum l_2 {
    UNKNOWN
}
