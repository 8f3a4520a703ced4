/*
 * Lets a player run the text after the command as a console command. The sender must be a player,
 * the config flag aroconsole.ativado must be on, and the player must hold the permission named in
 * aroconsole.permissao, checked in that order. Each failed check sends its own configured message.
 * With no arguments the player sees the aroconsole.formato text; otherwise the arguments are
 * joined, the player is told, the command is dispatched as the console sender, and the console
 * logs it.
 */
package me.welbetro.aroconsole.commands;

import me.welbetro.aroconsole.AroConsole;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class consolecmd implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// Any non-player sender, such as the console itself, only gets the apenas-players message
		// on the console.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (AroConsole.getInstance().getConfig().getBoolean("aroconsole.ativado")) {
				// The permission node is read from config on every call, so a reloaded config
				// takes effect at once.
				if (p.hasPermission(AroConsole.getInstance().getConfig().getString("aroconsole.permissao"))) {
					if (args.length == 0) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								AroConsole.getInstance().getConfig().getString("aroconsole.formato")));
					} else {
						// Example: typing "/label say hi" gives args ["say", "hi"] and msg "say
						// hi", with no leading slash as dispatchCommand expects; only the console
						// log adds "/".
						String msg = String.join(" ", args);
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								AroConsole.getInstance().getConfig().getString("aroconsole.enviado").replace("{cmd}",
										msg)));
						// The command runs with the console sender's authority, not the player's
						// own permissions.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), msg);
						Bukkit.getConsoleSender().sendMessage(
								ChatColor.translateAlternateColorCodes('&', "&b[AroConsole] &f» " + AroConsole
										.getInstance().getConfig().getString("aroconsole.enviado-console")
										.replace("{cmd}", "/" + msg)));
					}
				} else {
					p.sendMessage(
							ChatColor.translateAlternateColorCodes('&', AroConsole.getInstance().getConfig().getString("aroconsole.sem-permissao")));
				}
			} else {
				p.sendMessage(
						ChatColor.translateAlternateColorCodes('&', AroConsole.getInstance().getConfig().getString("aroconsole.desativado")));
			}
		} else {
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&b[AroConsole] &f» "
					+ AroConsole.getInstance().getConfig().getString("aroconsole.apenas-players")));
		}
		// Returning true on every path keeps Bukkit from printing the command's usage text.
		return true;
	}

}
