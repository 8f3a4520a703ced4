// Stand-in for the Bukkit API and server, which no registry here serves.
package org.bukkit;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	public static final Map<String, Command> commands = new HashMap<>();
	private static final CommandSender console = new CommandSender("console", Collections.emptyList());

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static BukkitScheduler getScheduler() {
		return new BukkitScheduler();
	}

	public static boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0]);
		// A name that no plug-in registered here is only printed as run and gives false, whereas
		// Bukkit's server runs its own commands such as say.
		if (command == null) {
			System.out.println("[server] " + sender.getName() + " ran /" + line);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// Starts the plug-in that plugin.yml names, runs input lines "<sender> <command line>", waits for the tasks.
	public static void main(String[] args) throws Exception {
		Class<?> main = Class.forName((String) new PluginDescriptionFile().get("main"));
		((JavaPlugin) main.getDeclaredConstructor().newInstance()).onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().split(" ", 2);
			if (words.length == 2) {
				dispatchCommand(words[0].equals("console") ? console : new Player(words[0], Arrays.asList(args)), words[1]);
			}
		}
		BukkitScheduler.await();
	}

}
