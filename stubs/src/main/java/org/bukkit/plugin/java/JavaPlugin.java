// Stand-in for the Bukkit API: the base of a plug-in's main class. Its data folder is
// plugins/<name>/ under the working directory.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements CommandExecutor {

    private final List<PluginCommand> commands = new ArrayList<>();
    private PluginDescriptionFile description;
    private File file;
    private File configFile;
    private ClassLoader loader;
    private FileConfiguration config;

    public void init(PluginDescriptionFile description, File file, ClassLoader loader) {
        this.description = description;
        this.file = file;
        this.loader = loader;
        configFile = new File(new File("plugins", description.getName()), "config.yml");
        description.getCommands().forEach((name, yml) -> commands.add(new PluginCommand(name, yml, this)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    protected File getFile() {
        return file;
    }

    /** The command whose name or alias this is, or null. */
    public PluginCommand getCommand(String name) {
        return commands.stream().filter(c -> c.matches(name)).findFirst().orElse(null);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder, with the jar's config.yml as defaults. */
    public void reloadConfig() {
        try (InputStream defaults = loader.getResourceAsStream("config.yml")) {
            config = new FileConfiguration(configFile.exists() ? Files.readString(configFile.toPath()) : "", defaults);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the jar's config.yml to the data folder when no file is there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream defaults = loader.getResourceAsStream("config.yml")) {
            Files.copy(defaults, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
