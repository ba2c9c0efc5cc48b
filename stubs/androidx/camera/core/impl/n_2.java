// Stand-in for the camera library's capture result: its 3A states, timestamp and tag bundle.
package androidx.camera.core.impl;

public interface n_2 {
    l_2 B();

    k_2 o();

    m_2 r();

    long e();

    g0_2 b();
}
