package me.belranix.easymessages;

import org.bukkit.Bukkit;

/**
 * Static cache of the Messages section of the config. Values change only when updateValues runs.
 * Everything is null or false until it has run once.
 */
public class SettingsManager {

    private static String prefix, join_message,  quit_message, whitelist_message, kick_message, firstjoin_message;
    private static boolean join_enabled, quit_enabled, whitelist_enabled, firstjoin_enabled;

    public static String getPrefix(){
        return prefix;
    }

    /**
     * Call after the plugin is set and after any config reload. A missing string key gives null
     * and a missing boolean gives false.
     */
    public static void updateValues(){
        //Reads the messages and toggles from the configuration file.

        prefix = EasyMessages.getPlugin().getConfig().getString("Messages.prefix");
        join_message = EasyMessages.getPlugin().getConfig().getString("Messages.join-message");
        quit_message = EasyMessages.getPlugin().getConfig().getString("Messages.quit-message");
        whitelist_message = EasyMessages.getPlugin().getConfig().getString("Messages.whitelist-message");
        firstjoin_message = EasyMessages.getPlugin().getConfig().getString("Messages.first-join-message");
        kick_message = EasyMessages.getPlugin().getConfig().getString("Messages.kick-message");

        join_enabled = EasyMessages.getPlugin().getConfig().getBoolean("Messages.join-enabled");
        quit_enabled = EasyMessages.getPlugin().getConfig().getBoolean("Messages.quit-enabled");
        whitelist_enabled = EasyMessages.getPlugin().getConfig().getBoolean("Messages.whitelist-enabled");
        firstjoin_enabled = EasyMessages.getPlugin().getConfig().getBoolean("Messages.first-join-enabled");
    }

    /**
     * The earlier name of updateValues, reading the same keys.
     * A key missing from both the file and the bundled defaults reads as a null string or a false
     * toggle.
     */
    public static void refresh() {
        updateValues();
    }

    public static String getJoinMessage(){
        return join_message;
    }
    public static String getQuitMessage(){
        return quit_message;
    }
    public static String getWhitelistMessage(){ return whitelist_message; }
    public static String getFirstJoinMessage() { return firstjoin_message; }
    public static String getKickMessage(){ return kick_message; }

    public static boolean joinIsEnabled(){
        return join_enabled;
    }
    public static boolean quitIsEnabled(){
        return quit_enabled;
    }
    public static boolean whitelistIsEnabled(){ return whitelist_enabled; }
    public static boolean firstJoinIsEnabled() { return firstjoin_enabled; }

    /**
     * %player% becomes the name and %unique% becomes the count of offline players known to the
     * server. For example, "Hi %player% #%unique%" for Steve with 42 players gives "Hi Steve #42".
     * msg must be non-null.
     */
    public static String replaceVariables(final String playerName, final String msg) {
        return msg.replace("%player%", playerName).replace("%unique%", "" + Bukkit.getServer().getOfflinePlayers().length);
    }
}
