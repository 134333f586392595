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
        server.getPluginManager().getPlugins().forEach(JavaPlugin::onEnable);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            String[] w = line.trim().split(" +");
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "join" -> server.join(w[1]);
                    case "quit" -> server.quit(w[1]);
                    case "kick" -> server.kick(w[1], line.trim().split(" +", 3)[2]);
                    case "op" -> server.getPlayer(w[1]).op = true;
                    case "perm" -> server.getPlayer(w[1]).permissions.add(w[2]);
                    case "whitelist" -> {
                        if (w[1].equals("add")) {
                            server.getPlayer(w[2]).whitelisted = true;
                        } else {
                            server.setWhitelist(w[1].equals("on"));
                        }
                    }
                    default -> server.dispatchCommand(w[0].equals("console") ? server.getConsoleSender() : server.getPlayer(w[0]),
                            String.join(" ", Arrays.copyOfRange(w, 1, w.length)).replaceFirst("^/", ""));
                }
            } catch (RuntimeException e) {
                System.out.println("Could not do '" + line + "': " + e);
            }
        }
        server.getPluginManager().getPlugins().forEach(JavaPlugin::onDisable);
    }
}
