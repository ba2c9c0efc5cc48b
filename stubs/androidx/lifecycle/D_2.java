// Stand-in for the camera library's MutableLiveData of the torch state: it keeps the last posted value.
package androidx.lifecycle;

public class D_2 {
    public volatile Object value;
}
