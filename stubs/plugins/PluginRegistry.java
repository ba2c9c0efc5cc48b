// Stand-in for the Flutter Firebase core plugin's registry of app instances.
package plugins;

import java.util.HashMap;

public final class PluginRegistry {
    public static final HashMap<String, Object> instances = new HashMap<>();
}
