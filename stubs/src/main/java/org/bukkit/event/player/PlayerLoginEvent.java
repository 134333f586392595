// Stand-in for the Bukkit API: a player logs in; a refused one gets the kick message.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

    private String kickMessage;

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public String getKickMessage() {
        return kickMessage;
    }

    public void setKickMessage(String kickMessage) {
        this.kickMessage = kickMessage;
    }
}
