// Stand-in for IconCompat of the AndroidX core library (an AAR Maven cannot put on the class path).
package androidx.core.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class IconCompat {
    public final Icon icon;

    private IconCompat(Icon icon) {
        this.icon = icon;
    }

    public static IconCompat createWithBitmap(Bitmap bitmap) {
        // AndroidX keeps the bitmap and makes an Icon only in toIcon().
        return new IconCompat(Icon.createWithBitmap(bitmap));
    }
}
