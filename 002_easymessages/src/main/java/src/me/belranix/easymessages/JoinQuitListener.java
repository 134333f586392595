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
 * Replaces the server's join and quit broadcasts with the configured ones, and sets the whitelist
 * kick text.
 */
public class JoinQuitListener implements Listener {
	
    @EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent e) {
		//If Player:
		Player p = e.getPlayer();
		// The default message is cleared even when the custom one is disabled, so disabling it
		// leaves no join message at all.
		e.setJoinMessage("");
		
		//if join message is enabled:
		if (SettingsManager.joinIsEnabled()) {
		Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(p.getName(), SettingsManager.getJoinMessage())));
		}
	}
	
    @EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerQuit(PlayerQuitEvent e) {
		//If Player:
		Player p = e.getPlayer();
		// Cleared for the same reason as the join message; a disabled quit message means silence.
		e.setQuitMessage(""); 
		
		//If quit message is enabled:
			if (SettingsManager.quitIsEnabled()) {
				Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(p.getName(), SettingsManager.getQuitMessage())));
			
			}
		}
	
    //on whitelisted kick
    @EventHandler(priority = EventPriority.HIGHEST)
        public void preLogin(PlayerLoginEvent e) {
                Player p = e.getPlayer();
                // All four conditions must hold. Otherwise the server's own kick message is left
                // unchanged.
                if (Bukkit.getServer().hasWhitelist() && !p.isOp() && !p.isWhitelisted() && SettingsManager.whitelistIsEnabled()) {
                        e.setKickMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.replaceVariables(p.getName(), SettingsManager.getWhitelistMessage())));
                }       
        }
    
    //Tracks whether the last player to leave was kicked, and why
    public static boolean WAS_KICKED = false;
    public static String reason;
    /**
     * MONITOR runs after every other priority. The flag resets on every quit.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void playerQuits(PlayerQuitEvent e) {
            WAS_KICKED = false;
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void processKick(PlayerKickEvent e) {
            WAS_KICKED = true;
            // Kept until the next kick overwrites it; quitting does not clear it.
            reason = e.getReason();
    }
}
