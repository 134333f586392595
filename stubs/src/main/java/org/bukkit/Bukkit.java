// Stand-in for the Bukkit API: holds the one server that plug-ins talk to.
package org.bukkit;

public final class Bukkit {

    private static Server server = new Server();

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }
}
