// Stand-in for a Bukkit server's console: loads the plug-in jars named on the command line,
// enables them, and plays each typed line as a player's or the owner's action until "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerConsole {

    public static void main(String[] args) throws Exception {
        Server server = Bukkit.getServer();
        for (String jar : args) {
            server.getPluginManager().loadPlugin(new File(jar));
        }
        // Plug-ins load in argument order and onEnable is called directly; Bukkit sorts them by
        // declared dependencies and enables each through its plugin manager.
        server.getPluginManager().getPlugins().forEach(JavaPlugin::onEnable);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "join" -> server.join(words[1]);
                    case "quit" -> server.quit(words[1]);
                    case "kick" -> server.kick(words[1], line.trim().split(" +", 3)[2]);
                    case "op" -> server.getPlayer(words[1]).op = true;
                    case "perm" -> server.getPlayer(words[1]).permissions.add(words[2]);
                    case "whitelist" -> {
                        if (words[1].equals("add")) {
                            server.getPlayer(words[2]).whitelisted = true;
                        } else {
                            server.setWhitelist(words[1].equals("on"));
                        }
                    }
                    default -> server.dispatchCommand(words[0].equals("console") ? server.getConsoleSender() : server.getPlayer(words[0]),
                            String.join(" ", Arrays.copyOfRange(words, 1, words.length)).replaceFirst("^/", ""));
                }
            } catch (RuntimeException e) {
                System.out.println("Could not do '" + line + "': " + e);
            }
        }
        server.getPluginManager().getPlugins().forEach(JavaPlugin::onDisable);
    }
}
