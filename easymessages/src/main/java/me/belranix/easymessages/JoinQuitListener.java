package me.belranix.easymessages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Replaces the built-in join and quit lines with configured, colour-translated broadcasts, and
 * records the last kick.
 */
public class JoinQuitListener implements Listener {

    //Tracks whether the last player to leave was kicked, and why
    public static boolean WAS_KICKED = false;
    public static String reason;


    /**
     * HIGHEST runs after lower-priority handlers, so this clears the join message after they have
     * set it.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // The default message is cleared even when the custom one is disabled, so disabling it
        // leaves no join message at all.
        e.setJoinMessage("");

        if (p.hasPermission("easymessages.update") || p.isOp()) {
            if (EasyMessages.updateAvailable){
                p.sendMessage(EasyMessages.prefix + ChatColor.RED + "This version of EasyMessages is outdated! Please download the latest update from " + ChatColor.YELLOW + EasyMessages.url);
            }
        }

        // Returning players get the join message and first-time players get the first-join
        // message, each only when its toggle is on.
        if (p.hasPlayedBefore()){
            //if join message is enabled:
            if (SettingsManager.joinIsEnabled()) {
                Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(p.getName(), SettingsManager.getJoinMessage())));
            }
        } else if (SettingsManager.firstJoinIsEnabled()) {
            Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(p.getName(), SettingsManager.getFirstJoinMessage())));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        // Cleared for the same reason as the join message; a disabled quit message means silence.
        e.setQuitMessage("");

        //If quit message is enabled:
        if (SettingsManager.quitIsEnabled()){
            Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(p.getName(), SettingsManager.getQuitMessage())));
        }
    }

    //on whitelisted kick
    @EventHandler(priority = EventPriority.HIGHEST)
    public void preLogin(PlayerLoginEvent e){
        Player p = e.getPlayer();

        // Changes only the kick text, and only when the server whitelist is on, the player is
        // neither op nor whitelisted, and whitelist-enabled is true.
        // All four conditions must hold. Otherwise the server's own kick message is left
        // unchanged.
        if (Bukkit.getServer().hasWhitelist() && !p.isOp() && !p.isWhitelisted() && SettingsManager.whitelistIsEnabled()){
                e.setKickMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(p.getName(), SettingsManager.getWhitelistMessage())));
        }
    }

    /**
     * MONITOR runs last. These flags are static and shared across every player.
     * The flag resets on every quit.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void playerQuits(PlayerQuitEvent e){
        WAS_KICKED = false;
    }
    @EventHandler(priority = EventPriority.MONITOR)
    public void processKick(PlayerKickEvent e){
        WAS_KICKED = true;
        // Kept until the next kick overwrites it; quitting does not clear it.
        reason = e.getReason();
    }
}
