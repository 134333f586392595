package me.belranix.easymessages;

import me.belranix.utils.Log;
import me.belranix.utils.Updater;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyMessages extends JavaPlugin {

    public static EasyMessages plugin;

    public static String url = "http://dev.bukkit.org/bukkit-plugins/easymessages/";

    public static String prefix = ChatColor.BLUE + "[" + ChatColor.WHITE + "EasyMessages" + ChatColor.BLUE + "] " + ChatColor.RESET;

    public static boolean updateAvailable = false;
    public static String updateName = "";

    public void onEnable() {
        // Must be set first: MainCommand captures getPlugin() when constructed and SettingsManager
        // reads the config through it.
        plugin = this;
        this.getCommand("easymessages").setExecutor(new MainCommand());
        this.getCommand("em").setExecutor(new MainCommand());
        Bukkit.getServer().getPluginManager().registerEvents(new JoinQuitListener(), this);
        SettingsManager.updateValues();
        // Default "total" is the number of offline players known to the server at enable time.
        getConfig().addDefault("total", Bukkit.getServer().getOfflinePlayers().length);
        saveDefaultConfig();

        if (getConfig().getBoolean("check-for-updates")) {
            updateCheck();
        }
    }

    public void onDisable() {
        // After disable, getPlugin() returns null until the next enable.
        plugin = null;
        saveDefaultConfig();
    }

    public static EasyMessages getPlugin(){
        return plugin;
    }

    //UpdateChecker
    public void updateCheck() {

        Log.info("§eRunning updater...");

        // The result is kept only in the static fields below, which the join listener and the
        // update command read.
        Updater updater = new Updater(this, 90936, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false); // Start Updater But Just Do A Version Check

        if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE){
            updateAvailable = true;
            // updateName is set only when an update is found and otherwise stays "".
            updateName = updater.getLatestName();
            Log.info("§cUpdates are available. You are not using the latest version!");
        } else {
            Log.info("§aNo updates were found! It seems like you are using the latest version!");
        }
    }

    public void debug(String msg){
        Bukkit.getServer().broadcastMessage(msg);
    }

}
