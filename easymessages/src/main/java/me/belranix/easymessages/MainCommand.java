/*
 * Command executor for the plugin's main command and its alias. With no arguments it prints an
 * info block. "reload" re-reads the config and rebuilds the SettingsManager cache, and "update"
 * reports the flag set by EasyMessages.updateCheck. A "test" label broadcasts one configured
 * message and then the cached toggles and messages. It reads the static fields of EasyMessages and
 * SettingsManager and holds a plugin reference taken at construction, so it must be built after
 * EasyMessages.plugin is set, as onEnable does.
 */
package me.belranix.easymessages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MainCommand implements CommandExecutor {

    /**
     * Read once when the executor is constructed. If built before onEnable sets the plugin, it
     * stays null and every branch that uses it fails.
     */
    EasyMessages main = EasyMessages.getPlugin();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Matches either the command's registered name or the typed alias. For example, "/EM
        // reload" matches through the label, ignoring case.
        if (cmd.getName().equalsIgnoreCase("easymessages") || label.equalsIgnoreCase("em")){
            if (args.length == 0){
                sender.sendMessage(ChatColor.GOLD + "----------------------------------------------------");
                sender.sendMessage(ChatColor.GOLD + "Plugin: " + ChatColor.WHITE + main.getDescription().getName());
                sender.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.WHITE + main.getDescription().getVersion());
                sender.sendMessage(ChatColor.GOLD + "Author: " + ChatColor.WHITE + "ExampleAuthor");
                sender.sendMessage(ChatColor.GOLD + "Bukkit Page: " + ChatColor.WHITE + EasyMessages.url);
                sender.sendMessage(ChatColor.GOLD + "----------------------------------------------------");
                return true;
            } else if (args.length >= 1){
                // Only args[0] is checked, so "/em reload now" still reloads.
                if (args[0].equalsIgnoreCase("reload")){
                    if (sender.hasPermission("easymessages.reload") || sender.hasPermission("easymessages.admin") || sender.isOp()){
                        // Reload the file first, so updateValues caches the new values.
                        main.reloadConfig();
                        SettingsManager.updateValues();
                        sender.sendMessage(EasyMessages.prefix + "Configuration file reloaded!");
                        return true;
                    } else {
                        sender.sendMessage(EasyMessages.prefix + ChatColor.RED + "You don't have permission to do that!");
                        return false;
                    }
                } else if (args[0].equalsIgnoreCase("update")){
                    // Unlike reload, the admin permission does not grant this subcommand.
                    if (sender.hasPermission("easymessages.update") || sender.isOp()){
                        // This flag is true only if the check ran at enable and found an update.
                        // If no check ran, the sender is told they have the latest version.
                        if (EasyMessages.updateAvailable){
                            sender.sendMessage(EasyMessages.prefix + "An update is available! Go to the oficial BukkitDev site and download the updated version!");
                            return true;
                        } else {
                            sender.sendMessage(EasyMessages.prefix + "You are currently running the latest version of this plugin, no worries! :P");
                            return true;
                        }
                    } else {
                        sender.sendMessage(EasyMessages.prefix + "You don't have permission to do that");
                        return false;
                    }
                } else {
                    sender.sendMessage(EasyMessages.prefix + "Unknown command!");
                    return false;
                }
            } else {
                sender.sendMessage(EasyMessages.prefix + "Syntax error: too many arguments!");
                return false;
            }
        } else if (label.equalsIgnoreCase("test")){
          String msg =  main.getConfig().getString("test");

            // %player% becomes the sender's name and %unique% the known-player count, and then &
            // colour codes are translated.
            Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(sender.getName(), msg)));
            Bukkit.getServer().broadcastMessage("--------------------------------");
            Bukkit.getServer().broadcastMessage("Join enabled: " + SettingsManager.joinIsEnabled());
            Bukkit.getServer().broadcastMessage("Quit enabled: " + SettingsManager.quitIsEnabled());
            Bukkit.getServer().broadcastMessage("Message enabled: " + SettingsManager.whitelistIsEnabled());
            Bukkit.getServer().broadcastMessage("--------------------------------");
            Bukkit.getServer().broadcastMessage("Join message: " + ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(sender.getName(), SettingsManager.getJoinMessage())));
            Bukkit.getServer().broadcastMessage("Quit message: " + ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(sender.getName(), SettingsManager.getQuitMessage())));
            Bukkit.getServer().broadcastMessage("Whitelist message: " + ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(sender.getName(), SettingsManager.getWhitelistMessage())));
            Bukkit.getServer().broadcastMessage("--------------------------------");

            return true;
        }

        // Any other label is reported as handled, so Bukkit prints no usage text.
        return true;
    }

    /**
     * Broadcasts to every online player.
     */
    public void debug(String msg){
        Bukkit.getServer().broadcastMessage(msg);
    }

}
