// Stand-in for the Bukkit API: loads plug-in jars and passes events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventPriority priority) {
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    /** Loads the main class named by the plugin.yml of a jar (or classes folder). */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.init(description, file, loader);
        plugins.add(plugin);
        return plugin;
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored and only public methods are scanned; Bukkit also takes
        // private ones and refuses registration for a plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                handlers.add(new Handler(listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Calls every handler that takes this event, LOWEST first and MONITOR last. */
    public void callEvent(Object event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception stops the event here; Bukkit logs it and goes on to
                    // the remaining handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                }
            }
        }
    }
}
