// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(String name, Collection<String> grants) {
		super(name, grants);
	}

}
