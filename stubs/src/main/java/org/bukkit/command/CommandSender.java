// Stand-in for the Bukkit API: whoever a message or command comes from.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String node);
}
