package me.belranix.easymessages;

/**
 * Static cache of config values. Everything is null or false until refresh() has run once.
 */
public class SettingsManager {

	//Config options
	private static String prefix;
	private static String join_message;
	private static String quit_message;
	private static String whitelist_message;
	private static String kick_message;
	
	//Toggle options (boolean)
	private static boolean join_enabled;
	private static boolean quit_enabled;
	private static boolean whitelist_enabled;
	
	
	//Return Options
	public static String getPrefix() {
		return prefix;
	}
	
	/**
	 * A key missing from both the file and the bundled defaults reads as a null string or a false
	 * toggle.
	 */
	public static void refresh() {
		//Reads the messages and toggles from the configuration file.
		prefix = EasyMessages.getPlugin().getConfig().getString("Messages.prefix");
		
		join_message = EasyMessages.getPlugin().getConfig().getString("Messages.join-message");
		quit_message = EasyMessages.getPlugin().getConfig().getString("Messages.quit-message");
		whitelist_message = EasyMessages.getPlugin().getConfig().getString("Messages.whitelist-message");
		kick_message = EasyMessages.getPlugin().getConfig().getString("Messages.kick-message");
		
		join_enabled = EasyMessages.getPlugin().getConfig().getBoolean("Messages.join-enabled");
		quit_enabled = EasyMessages.getPlugin().getConfig().getBoolean("Messages.quit-enabled");
		whitelist_enabled = EasyMessages.getPlugin().getConfig().getBoolean("Messages.whitelist-enabled");
				
	}

	public static String getJoinMessage() {
		return join_message;
	}
	
	public static String getQuitMessage() {
		return quit_message;
	}
	
	public static String getWhitelistMessage() {
		return whitelist_message;
	}
	
	public static String getKickMessage() {
		return kick_message;
	}
	
	public static boolean joinIsEnabled() {
		return join_enabled;
	}
	
	public static boolean quitIsEnabled() {
		return quit_enabled;
	}
	
	public static boolean whitelistIsEnabled() {
		return whitelist_enabled;
	}
	
	/**
	 * Replaces every occurrence of %player%, e.g. "Welcome %player%!" with "Player1" gives
	 * "Welcome Player1!". A null msg throws NullPointerException.
	 */
	public static String replaceVariables(String playerName, String msg) {
		msg = msg.replace("%player%", playerName);
		return msg;
	}
}
