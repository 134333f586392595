// Stand-in for the Bukkit API: the server with its players, whitelist, plug-ins and commands.
// Broadcasts and console messages are printed as lines.
package org.bukkit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private boolean whitelist;

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * An unknown name creates a new offline player here, where Bukkit's getPlayer returns null for
     * anyone not online.
     */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /** Every player who has ever joined. */
    public Player[] getOfflinePlayers() {
        return players.values().stream().filter(p -> p.joins > 0).toArray(Player[]::new);
    }

    /**
     * Returns nothing here, where Bukkit returns the number of players who received the message.
     */
    public void broadcastMessage(String message) {
        System.out.println(message);
        players.values().stream().filter(p -> p.online).forEach(p -> p.messages.add(message));
    }

    public boolean hasWhitelist() {
        return whitelist;
    }

    public void setWhitelist(boolean whitelist) {
        this.whitelist = whitelist;
    }

    /** The console: an operator that holds every permission. */
    public CommandSender getConsoleSender() {
        return new CommandSender() {
            public void sendMessage(String message) {
                System.out.println(message);
            }

            public String getName() {
                return "CONSOLE";
            }

            public boolean isOp() {
                return true;
            }

            public boolean hasPermission(String node) {
                return true;
            }
        };
    }

    /** Logs the player in and joins it; returns the refusal text when the whitelist keeps it out. */
    public String join(String name) {
        Player player = getPlayer(name);
        boolean refused = whitelist && !player.op && !player.whitelisted;
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        // The server decides the refusal before the event, and handlers can change only its text;
        // in Bukkit a login handler can also allow or disallow the login.
        if (refused) {
            login.setKickMessage("You are not white-listed on this server!");
        }
        pluginManager.callEvent(login);
        if (refused) {
            System.out.println(name + " was refused: " + login.getKickMessage());
            return login.getKickMessage();
        }
        player.joins++;
        player.online = true;
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        announce(event.getJoinMessage());
        return null;
    }

    public void quit(String name) {
        Player player = getPlayer(name);
        player.online = false;
        PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + name + " left the game");
        pluginManager.callEvent(event);
        announce(event.getQuitMessage());
    }

    public void kick(String name, String reason) {
        pluginManager.callEvent(new PlayerKickEvent(getPlayer(name), reason));
        quit(name);
    }

    private void announce(String message) {
        if (message != null && !message.isEmpty()) {
            broadcastMessage(message);
        }
    }

    /** Runs "label args..." through the plug-in command whose name or alias is the label. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command.");
        return false;
    }
}
