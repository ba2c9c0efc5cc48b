// Stand-in for the compat Person of the AndroidX core library.
package notifications;

import androidx.core.graphics.drawable.IconCompat;

public class Person {
    public CharSequence name;
    public IconCompat icon;
    public String key;

    /**
     * Carries only the name, icon and key, while the compat Person also passes its URI, bot and
     * important flags.
     */
    android.app.Person toPlatform() {
        return new android.app.Person.Builder().setName(name)
                .setIcon(icon == null ? null : icon.icon).setKey(key).build();
    }
}
