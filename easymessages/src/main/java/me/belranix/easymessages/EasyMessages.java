/*
 * Main plugin class that wires the plugin together when the server enables it and holds the static
 * state that the other classes read. onEnable first publishes the instance, then makes MainCommand
 * the executor of both command names and registers the join/quit listener. It then loads the
 * SettingsManager cache from the config and adds a "total" default. Finally, if configured, it
 * runs a version check whose result sits in static fields. Those fields are read by
 * JoinQuitListener on join and by MainCommand's update subcommand.
 */
package me.belranix.easymessages;

import me.belranix.utils.Log;
import me.belranix.utils.Updater;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyMessages extends JavaPlugin {

    /**
     * Set in onEnable. Null before the first enable.
     */
    public static EasyMessages plugin;

    public static String url = "http://dev.bukkit.org/bukkit-plugins/easymessages/";

    /**
     * Ends with RESET, so text appended after the prefix does not stay blue.
     */
    public static String prefix = ChatColor.BLUE + "[" + ChatColor.WHITE + "EasyMessages" + ChatColor.BLUE + "] " + ChatColor.RESET;

    /**
     * Written only by updateCheck and never cleared here, so it stays false whenever the check is
     * off or finds nothing.
     */
    public static boolean updateAvailable = false;
    public static String updateName = "";

    //Enable
    public void onEnable() {
        // Must run first: MainCommand captures getPlugin() in a field when constructed, and
        // SettingsManager.updateValues reads the config through getPlugin().
        plugin = this;
        // Each name gets its own MainCommand instance, and each captures the plugin set just
        // above.
        this.getCommand("easymessages").setExecutor(new MainCommand());
        this.getCommand("em").setExecutor(new MainCommand());
        Bukkit.getServer().getPluginManager().registerEvents(new JoinQuitListener(), this);
        // Fills the static message cache from the current config. Until this runs, every message
        // getter returns null and every toggle returns false.
        SettingsManager.updateValues();
        // addDefault only sets an in-memory default, taken from the known-player count at enable
        // time. For example, 42 known players gives "total" = 42 unless the file sets its own
        // value.
        getConfig().addDefault("total", Bukkit.getServer().getOfflinePlayers().length);
        saveDefaultConfig();

        // A missing key reads as false, so the check runs only when the config turns it on.
        if (getConfig().getBoolean("check-for-updates")) {
            updateCheck();
        }
    }

    //Disable
    public void onDisable() {
        // After disable, getPlugin() returns null until the next enable.
        // SettingsManager.refresh() cannot run in between.
        plugin = null;
        // saveDefaultConfig writes the bundled config only when no config file exists, so
        // in-memory changes are not saved here.
        saveDefaultConfig();
    }

    public static EasyMessages getPlugin(){
        return plugin;
    }

    /**
     * The plug-in's own default handler: it answers only commands that were given no executor
     * of their own.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // label is the alias the sender typed, compared ignoring case.
        if (label.equalsIgnoreCase("easymessages") || label.equalsIgnoreCase("em")) {
            //If no arguments were given.
            if (args.length == 0) {
                sender.sendMessage(ChatColor.GOLD + "----------------------------------------------------");
                sender.sendMessage(ChatColor.GOLD + "Plugin: " + ChatColor.WHITE + getDescription().getName());
                sender.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.WHITE + getDescription().getVersion());
                sender.sendMessage(ChatColor.GOLD + "Author: " + ChatColor.WHITE + "Kestrelwin");
                sender.sendMessage(ChatColor.GOLD + "Bukkit Page: " + ChatColor.WHITE + url);
                sender.sendMessage(ChatColor.GOLD + "----------------------------------------------------");
                return true;
            }

            //If arguments were given:
            if (args.length >= 1) {
                // /em reload
                if (args[0].equalsIgnoreCase("reload")) {
                    // Any one of the two permissions or op status is enough.
                    if (sender.hasPermission("easymessages.reload") || sender.hasPermission("easymessages.admin") || sender.isOp()) {
                        // reloadConfig must come before updateValues, or the cache would be
                        // rebuilt from the old file contents.
                        reloadConfig();
                        SettingsManager.updateValues();
                        sender.sendMessage(prefix + "Configuration file reloaded!");
                        return true;
                    }
                    else {
                        sender.sendMessage(prefix + ChatColor.RED + "You don't have permission to do that!");
                        // Returning false makes Bukkit also show the command's usage text.
                        return false;
                    }
                }

                else {
                    sender.sendMessage(prefix + "Unknown command!");
                    return false;
                }
            }

            else {
                sender.sendMessage(prefix + "Syntax error: too many arguments!");
                return false;
            }

        }

        else {

            if (label.equalsIgnoreCase("test")) {
                String msg = getConfig().getString("test");

                // Placeholders are replaced before colour codes are translated. For example, "&aHi
                // %player%" sent by Steve becomes "§aHi Steve".
                Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(sender.getName(), msg)));
                Bukkit.getServer().broadcastMessage("--------------------------------");
                Bukkit.getServer().broadcastMessage("Join enabled: " + SettingsManager.joinIsEnabled());
                Bukkit.getServer().broadcastMessage("Quit enabled: " + SettingsManager.quitIsEnabled());
                // Despite its label, this line reports the whitelist toggle.
                Bukkit.getServer().broadcastMessage("Message enabled: " + SettingsManager.whitelistIsEnabled());
                Bukkit.getServer().broadcastMessage("--------------------------------");
                Bukkit.getServer().broadcastMessage("Join message: " + ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(sender.getName(), SettingsManager.getJoinMessage())));
                Bukkit.getServer().broadcastMessage("Quit message: " + ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(sender.getName(), SettingsManager.getQuitMessage())));
                Bukkit.getServer().broadcastMessage("Whitelist message: " + ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(sender.getName(), SettingsManager.getWhitelistMessage())));
                Bukkit.getServer().broadcastMessage("--------------------------------");
            }

            // Any label other than the two main names returns true, so Bukkit shows no usage text.
            return true;
        }

    }

    //UpdateChecker
    public void updateCheck() {

        Log.info("§eRunning updater...");

        // NO_DOWNLOAD asks the Updater for a version check only. The numeric ID is passed through
        // as is.
        Updater updater = new Updater(this, 90936, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false); // Start Updater But Just Do A Version Check

        // Every result other than UPDATE_AVAILABLE falls into the else branch and logs that no
        // update was found.
        if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE){
            updateAvailable = true;
            updateName = updater.getLatestName();
            Log.info("§cUpdates are available. You are not using the latest version!");
        } else {
            Log.info("§aNo updates were found! It seems like you are using the latest version!");
        }
    }

    /**
     * Sends the text to every online player, not just the log.
     */
    public void debug(String msg){
        Bukkit.getServer().broadcastMessage(msg);
    }

}
