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

    public static boolean WAS_KICKED = false;
    public static String reason;


    /**
     * HIGHEST runs after lower-priority handlers, so this clears the join message after they have
     * set it.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        e.setJoinMessage("");

        if (p.hasPermission("easymessages.update") || p.isOp()) {
            if (EasyMessages.updateAvailable){
                p.sendMessage(EasyMessages.prefix + ChatColor.RED + "This version of EasyMessages is outdated! Please download the latest update from " + ChatColor.YELLOW + EasyMessages.url);
            }
        }

        // Returning players get the join message and first-time players get the first-join
        // message.
        if (p.hasPlayedBefore()){
                Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(p.getName(), SettingsManager.getJoinMessage())));
        } else {
            Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(p.getName(), SettingsManager.getFirstJoinMessage())));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        e.setQuitMessage("");

        if (SettingsManager.quitIsEnabled()){
            Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(p.getName(), SettingsManager.getQuitMessage())));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void preLogin(PlayerLoginEvent e){
        Player p = e.getPlayer();

        // Changes only the kick text, and only when the server whitelist is on, the player is
        // neither op nor whitelisted, and whitelist-enabled is true.
        if (Bukkit.getServer().hasWhitelist() && !p.isOp() && !p.isWhitelisted() && SettingsManager.whitelistIsEnabled()){
                e.setKickMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.replaceVariables(p.getName(), SettingsManager.getWhitelistMessage())));
        }
    }

    /**
     * MONITOR runs last. These flags are static and shared across every player.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void playerQuits(PlayerQuitEvent e){
        WAS_KICKED = false;
    }
    @EventHandler(priority = EventPriority.MONITOR)
    public void processKick(PlayerKickEvent e){
        WAS_KICKED = true;
        reason = e.getReason();
    }
}
