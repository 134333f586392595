package me.belranix.easymessages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It publishes itself through a static field so SettingsManager can read the
 * config without holding a reference.
 */
public class EasyMessages extends JavaPlugin {

	public static EasyMessages plugin;
	
	String url = "http://www.bukkit.org/PLUGIN_PAGE";
	
	String prefix = ChatColor.BLUE + "[" + ChatColor.WHITE + "EasyMessages" + ChatColor.BLUE + "] " + ChatColor.RESET;
	
	
	//Enable
	public void onEnable() {
		// This must come before SettingsManager.refresh(), which reaches the config through
		// getPlugin().
		plugin = this;
		Bukkit.getServer().getPluginManager().registerEvents(new JoinQuitListener(), this);
		// Copies messages and toggles into static fields. The listeners read only these cached
		// values, so a config edit takes effect only after a refresh.
		SettingsManager.refresh();
		saveDefaultConfig();
	}
	
	//Disable
	public void onDisable() {
		// From here on getPlugin() returns null, so SettingsManager.refresh() cannot run after
		// disable.
		plugin = null;
		saveDefaultConfig();
	}
	
	public static EasyMessages getPlugin() {
		return plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = (Player) sender;
		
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
				// Any one of the two permission nodes, or operator status, is enough to reload.
				if (p.hasPermission("easymessages.reload") || p.hasPermission("easymessages.admin") || p.isOp()) {
				// reloadConfig() only re-reads the file. The refresh must follow so the cached
				// values match it.
				reloadConfig();
				SettingsManager.refresh();
				p.sendMessage(prefix + "Configuration file reloaded!");
				return true;
				}
				else {
					p.sendMessage(prefix + ChatColor.RED + "You don't have permission to do that!");
					return false;
				}
			}
			
			else {
				p.sendMessage(prefix + "Unknown command!");
				return false;
			}
		}
	
			else {
					p.sendMessage(prefix + "Syntax error: too many arguments!");
					return false;
					
				}
		
	}
		
else {
	
	if (label.equalsIgnoreCase("test")) {
		String msg = getConfig().getString("test");
		
		// %player% is substituted before '&' codes are translated, so codes in the message and in
		// the inserted name are both converted.
		Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(p.getName(), msg)));
		Bukkit.getServer().broadcastMessage("--------------------------------");
		Bukkit.getServer().broadcastMessage("Join enabled: " + SettingsManager.joinIsEnabled());
		Bukkit.getServer().broadcastMessage("Quit enabled: " + SettingsManager.quitIsEnabled());
		Bukkit.getServer().broadcastMessage("Message enabled: " + SettingsManager.whitelistIsEnabled());
		Bukkit.getServer().broadcastMessage("--------------------------------");
		Bukkit.getServer().broadcastMessage("Join message: " + ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(p.getName(), SettingsManager.getJoinMessage())));
		Bukkit.getServer().broadcastMessage("Quit message: " + ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(p.getName(), SettingsManager.getQuitMessage())));
		Bukkit.getServer().broadcastMessage("Whitelist message: " + ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(p.getName(), SettingsManager.getWhitelistMessage())));
		Bukkit.getServer().broadcastMessage("--------------------------------");
	}
			
			// Any other label reports success, so Bukkit never prints a usage line for it.
			return true;
		}
	
}

}
