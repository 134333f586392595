// Stand-in for the Bukkit API: the colour codes that the plug-in uses.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GOLD('6'), BLUE('9'), RED('c'), YELLOW('e'), WHITE('f'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    /** Turns altColorChar before a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
                .matcher(text).replaceAll(m -> "§" + m.group(1).toLowerCase());
    }
}
