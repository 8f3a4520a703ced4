// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.command;

import java.util.Collection;

public class CommandSender {

	private final String name;
	private final Collection<String> grants;

	// Each grant reads "name=permission".
	public CommandSender(String name, Collection<String> grants) {
		this.name = name;
		this.grants = grants;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return grants.contains(name + "=" + permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

}
