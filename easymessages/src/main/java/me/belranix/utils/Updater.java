package me.belranix.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the release-list service for a project's files and compares the version in the newest
 * file's name with the plugin's own, part by part as numbers. The service is read from the
 * updater.url system property and defaults to the public one.
 */
public class Updater {

    /** Only a version check is made; nothing is downloaded. */
    public enum UpdateType { NO_DOWNLOAD }

    public enum UpdateResult { UPDATE_AVAILABLE, NO_UPDATE, FAIL }

    private UpdateResult result;
    private String latestName;

    /**
     * Checks at once. A NO_DOWNLOAD check writes no file and announces nothing; only a failure
     * is logged.
     */
    public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
        try {
            URLConnection connection = new URL(System.getProperty("updater.url", "https://servermods.forgesvc.net") + "/servermods/files?projectIds=" + id).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonArray files = JsonParser.parseReader(reader).getAsJsonArray();
                latestName = files.get(files.size() - 1).getAsJsonObject().get("name").getAsString();
            }
            result = compare(latestName, plugin.getDescription().getVersion()) > 0 ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
        } catch (Exception e) {
            // Unreachable, or nothing usable in the answer: enable goes on without an update.
            result = UpdateResult.FAIL;
            Log.warning("Could not check for updates: " + e);
        }
    }

    public UpdateResult getResult() {
        return result;
    }

    public String getLatestName() {
        return latestName;
    }

    /** Compares the versions that end two names, such as "EasyMessages v1.3" and "1.2". */
    private static int compare(String name, String other) {
        String[] a = version(name), b = version(other);
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static String[] version(String name) {
        return name.substring(name.lastIndexOf(' ') + 1).replaceAll("[^0-9.]", "").split("\\.");
    }
}
