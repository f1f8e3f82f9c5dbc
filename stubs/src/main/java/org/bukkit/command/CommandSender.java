// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.*;

public class CommandSender {

    private final String name;
    private final Set<String> permissions;
    public final List<String> messages = new ArrayList<>();

    public CommandSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        // An "op" entry grants everything here; Bukkit grants ops only permissions that default to
        // op.
        return permissions.contains("op") || permissions.contains(permission);
    }

    public String getName() { return name; }
}
