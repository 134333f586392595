/*
 * Writes plugin messages to the server console behind a fixed prefix, sending info, warning and
 * severe text identically with no level marking.
 */
package me.belranix.utils;

import org.bukkit.Bukkit;

public class Log {
    
    /**
     * Joined to each message by plain concatenation.
     */
    private static String prefix = "[EasyMessages] ";
    
    public static void info(String msg){
        Bukkit.getServer().getConsoleSender().sendMessage(prefix + msg);
    }
    
    public static void severe(String msg){
        Bukkit.getServer().getConsoleSender().sendMessage(prefix + msg);
    }
    
    public static void warning(String msg){
        Bukkit.getServer().getConsoleSender().sendMessage(prefix + msg);
    }
}
