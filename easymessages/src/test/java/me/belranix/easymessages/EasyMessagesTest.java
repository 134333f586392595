/*
 * Drives the plug-in end to end: each test builds a new Server, registers it with Bukkit, loads
 * the compiled classes and calls onEnable, then joins and quits named players, dispatches command
 * lines and checks what each player received. Config changes are made by editing the written
 * config.yml and then reloading as an operator, because the listeners read only the values that
 * SettingsManager cached. The update check reaches a port where nothing listens unless serve has
 * started a local release list, and serve must run before enable.
 */
package me.belranix.easymessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ReleaseList;

/**
 * Runs the plug-in as the stand-in server loads it, through its commands and the server's events.
 */
class EasyMessagesTest {

    static final Path CONFIG = Path.of("plugins/EasyMessages/config.yml");
    /**
     * Expected as the last line whenever the command returns false, since a false result sends the
     * command's usage.
     */
    static final String USAGE = "/em [reload|update]";

    Server server;
    HttpServer releases;

    @BeforeEach
    void newServer() throws Exception {
        // The path is relative to the working directory; deleting the file lets saveDefaultConfig
        // write the bundled defaults again, so no test sees another test's edits.
        Files.deleteIfExists(CONFIG);
        server = new Server();
        // The plug-in reaches the server only through Bukkit.getServer(), so the new server has to
        // be installed there.
        Bukkit.setServer(server);
        // These static fields outlive a test, so a found update would leak into the next test
        // without this reset.
        EasyMessages.updateAvailable = false;
        EasyMessages.updateName = "";
        // Nothing listens there, so the update check at enable fails unless a test serves a list.
        System.setProperty("updater.url", "http://127.0.0.1:1");
    }

    @AfterEach
    void stopReleases() {
        if (releases != null) {
            releases.stop(0);
        }
    }

    JavaPlugin enable() throws Exception {
        // Reads the build output, so the classes must be compiled before the tests run.
        JavaPlugin plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        plugin.onEnable();
        return plugin;
    }

    /** Edits the written config.yml and reloads it as /em reload does. */
    void edit(String from, String to) throws Exception {
        Files.writeString(CONFIG, Files.readString(CONFIG).replace(from, to));
        Player admin = server.getPlayer("Admin");
        // Operator status alone passes the reload check. Admin never joins, so it receives no
        // broadcasts and, with zero joins, is not counted by %unique%.
        admin.op = true;
        server.dispatchCommand(admin, "em reload");
    }

    Player join(String name) {
        server.join(name);
        return server.getPlayer(name);
    }

    List<String> run(Player player, String commandLine) {
        // Cleared first so the returned list holds only this command's output.
        player.messages.clear();
        server.dispatchCommand(player, commandLine);
        return player.messages;
    }

    void serve(Path folder, String json) throws Exception {
        // The file is named after the project id that the updater asks for.
        Files.writeString(folder.resolve("90936.json"), json);
        // Port 0 lets the system choose a free port, which is read back for the property.
        releases = ReleaseList.start(0, folder.toFile());
        System.setProperty("updater.url", "http://127.0.0.1:" + releases.getAddress().getPort());
    }

    @Test
    void enableWritesConfigOnceAndRegistersWithTheServiceDown() throws Exception {
        JavaPlugin plugin = enable();
        assertFalse(EasyMessages.updateAvailable);
        Player steve = join("Steve");
        // Steve's join count rises before the join event, so %unique% counts him: one player who
        // has joined gives "number 1".
        assertEquals(List.of("§dWelcome Steve, player number 1 on this server!"), steve.messages);
        assertTrue(server.dispatchCommand(steve, "em"));

        // saveDefaultConfig leaves an existing file alone, so the edit survives the second enable
        // and updateValues reads it.
        plugin.onDisable();
        assertNull(EasyMessages.getPlugin());
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("join-enabled: true", "join-enabled: false"));
        enable();
        assertTrue(Files.readString(CONFIG).contains("join-enabled: false"));
        assertFalse(SettingsManager.joinIsEnabled());
    }

    @Test
    void infoBlockComesFromPluginYml() throws Exception {
        enable();
        Player steve = join("Steve");
        for (String label : List.of("easymessages", "em")) {
            List<String> info = run(steve, label);
            // Index 0 is the gold divider line.
            assertEquals("§6Plugin: §fEasyMessages", info.get(1));
            assertEquals("§6Version: §f1.0", info.get(2));
        }
    }

    @Test
    void reloadNeedsPermissionAndReadsTheEditedFile() throws Exception {
        enable();
        Player steve = join("Steve");
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("&ajoined", "&bis back in"));
        assertEquals(List.of(EasyMessages.prefix + "§cYou don't have permission to do that!", USAGE), run(steve, "em reload"));
        // The file changed but no reload ran, so the cached value is still the old one.
        assertEquals("&e%player% &ajoined the game.", SettingsManager.getJoinMessage());

        // The console holds every permission, so this reload succeeds.
        assertTrue(server.dispatchCommand(server.getConsoleSender(), "em reload"));
        assertEquals("&e%player% &bis back in the game.", SettingsManager.getJoinMessage());

        steve.permissions.add("easymessages.reload");
        assertEquals(List.of(EasyMessages.prefix + "Configuration file reloaded!"), run(steve, "em reload"));
    }

    @Test
    void unknownSubcommandIsRefusedWithUsage() throws Exception {
        enable();
        assertEquals(List.of(EasyMessages.prefix + "Unknown command!", USAGE), run(join("Steve"), "em foo"));
    }

    @Test
    void testBroadcastsMessagesWithNameAndColours() throws Exception {
        enable();
        List<String> lines = run(join("Steve"), "test");
        assertEquals("§aThis is a test, Steve!", lines.get(0));
        // Index 6 follows the test line, a divider, three toggle lines and a second divider; with
        // one join, one quit, one whitelist line and a last divider that makes ten lines.
        assertEquals("Join message: §eSteve §ajoined the game.", lines.get(6));
        assertEquals(10, lines.size());
    }

    @Test
    void firstJoinThenReturningJoinReplaceTheDefault() throws Exception {
        enable();
        join("Alex");
        Player steve = join("Steve");
        server.quit("Steve");
        server.join("Steve");
        // Alex joined first, so Steve is number 2. Steve's quit line is missing because he is
        // marked offline before the quit event is broadcast.
        assertEquals(List.of("§dWelcome Steve, player number 2 on this server!", "§eSteve §ajoined the game."), steve.messages);

        edit("join-enabled: true", "join-enabled: false");
        server.quit("Steve");
        steve.messages.clear();
        server.join("Steve");
        // The listener sets the join message to "" and the server does not announce an empty
        // message, so nothing is sent at all.
        assertEquals(List.of(), steve.messages);

        edit("first-join-enabled: true", "first-join-enabled: false");
        join("Bob");
        assertEquals(List.of(), steve.messages);
    }

    @Test
    void quitMessageOnlyWhenEnabled() throws Exception {
        enable();
        Player alex = join("Alex");
        join("Steve");
        server.quit("Steve");
        // The quit line is the last broadcast Alex received.
        assertEquals("§eSteve §cleft the game.", alex.messages.get(alex.messages.size() - 1));

        edit("quit-enabled: true", "quit-enabled: false");
        join("Steve");
        alex.messages.clear();
        server.quit("Steve");
        assertEquals(List.of(), alex.messages);
    }

    @Test
    void whitelistRefusalUsesTheConfiguredText() throws Exception {
        enable();
        server.setWhitelist(true);
        assertEquals("§cSorry Bob, this server is whitelisted.", server.join("Bob"));
        server.getPlayer("Op").op = true;
        // Null means the join was allowed; an operator is never refused.
        assertNull(server.join("Op"));
        server.getPlayer("Friend").whitelisted = true;
        assertNull(server.join("Friend"));

        edit("whitelist-enabled: true", "whitelist-enabled: false");
        // With the toggle off, the listener leaves the server's own refusal text.
        assertEquals("You are not white-listed on this server!", server.join("Bob"));
    }

    @Test
    void kickIsRecordedUntilTheQuit() throws Exception {
        enable();
        Player steve = join("Steve");
        // The event is fired directly rather than through kick, so Steve stays online until the
        // quit below clears the flag; the reason is kept.
        server.getPluginManager().callEvent(new PlayerKickEvent(steve, "Spamming"));
        assertTrue(JoinQuitListener.WAS_KICKED);
        assertEquals("Spamming", JoinQuitListener.reason);
        server.quit("Steve");
        assertFalse(JoinQuitListener.WAS_KICKED);
    }

    @Test
    void newerReleaseIsReportedToOps(@TempDir Path folder) throws Exception {
        // The updater reads the last entry, v1.1, and 1.1 is greater than the plug-in's 1.0.
        serve(folder, "[{\"name\": \"EasyMessages v0.9\"}, {\"name\": \"EasyMessages v1.1\"}]");
        enable();
        assertTrue(EasyMessages.updateAvailable);
        assertEquals("EasyMessages v1.1", EasyMessages.updateName);

        Player op = server.getPlayer("Op");
        op.op = true;
        server.join("Op");
        assertTrue(op.messages.get(0).contains("This version of EasyMessages is outdated!"));
        // The outdated notice goes only to ops or to holders of easymessages.update, so Steve gets
        // only his welcome, as number 2 after Op.
        assertEquals(List.of("§dWelcome Steve, player number 2 on this server!"), join("Steve").messages);
        assertEquals(List.of(EasyMessages.prefix + "An update is available! Go to the oficial BukkitDev site and download the updated version!"), run(op, "em update"));
    }

    @Test
    void sameReleaseIsTheLatestAndUpdateNeedsPermission(@TempDir Path folder) throws Exception {
        // Equal versions compare as 0, which gives NO_UPDATE.
        serve(folder, "[{\"name\": \"EasyMessages v1.0\"}]");
        enable();
        assertFalse(EasyMessages.updateAvailable);
        Player steve = join("Steve");
        assertEquals(List.of(EasyMessages.prefix + "You don't have permission to do that", USAGE), run(steve, "em update"));
        steve.op = true;
        assertEquals(List.of(EasyMessages.prefix + "You are currently running the latest version of this plugin, no worries! :P"), run(steve, "em update"));
    }
}
