// Stand-in for the Bukkit API: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {

    private final JavaPlugin owner;
    private final List<String> aliases;
    private final String usage;
    private CommandExecutor executor;

    @SuppressWarnings("unchecked")
    public PluginCommand(String name, Map<String, Object> yml, JavaPlugin owner) {
        super(name);
        this.owner = owner;
        aliases = (List<String>) yml.getOrDefault("aliases", List.of());
        usage = (String) yml.getOrDefault("usage", "");
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean matches(String label) {
        return getName().equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    /** Runs the executor (the plug-in when none was set); on false the usage follows, <command> being the label. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = (executor != null ? executor : owner).onCommand(sender, this, label, args);
        if (!done && !usage.isEmpty()) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return done;
    }
}
