/*
 * Finds an emoji font provider by asking the package manager which content providers answer the
 * load action. It wraps the authority of the first usable one in a FontLoader inside a Config.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import fontload.FontLoader;

import java.util.List;

/** The emoji font's config, from the first installed emoji font provider. */
public final class FontConfigFactory {
    public static final String LOAD_EMOJI_FONT = "androidx.content.action.LOAD_EMOJI_FONT";

    public static final class Config {
        public final FontLoader loader;

        Config(FontLoader loader) {
            this.loader = loader;
        }
    }

    /** Null when no emoji font provider is installed. */
    public static Config create(Context context) {
        List<ResolveInfo> providers = context.getPackageManager().queryIntentContentProviders(new Intent(LOAD_EMOJI_FONT), 0);
        for (ResolveInfo info : providers) {
            // Resolved entries without provider info are skipped, so the result is the first
            // entry, in the package manager's order, that has one.
            if (info.providerInfo != null) {
                return new Config(new FontLoader(info.providerInfo.authority));
            }
        }
        return null;
    }
}
