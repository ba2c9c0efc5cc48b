// Stand-in for a named Firebase app instance.
package apps;

import plugins.PluginRegistry;

public class AppInstance {
    public final String name;

    public AppInstance(String name) {
        this.name = name;
        PluginRegistry.instances.put(name, this);
    }

    public static AppInstance getInstance(String name) {
        AppInstance app = (AppInstance) PluginRegistry.instances.get(name);
        if (app == null) {
            throw new IllegalStateException("No app instance named " + name);
        }
        return app;
    }

    public void delete() {
        // Deleting twice throws here; FirebaseApp.delete returns quietly instead.
        if (PluginRegistry.instances.remove(name) == null) {
            throw new IllegalStateException("App instance " + name + " was already deleted");
        }
    }
}
