/*
 * On enable, stores itself for getInstance, writes the default config if none exists, binds the
 * console command to consolecmd and starts an update check.
 */
package me.welbetro.aroconsole;

import me.welbetro.aroconsole.commands.consolecmd;
import me.welbetro.aroconsole.utils.UpdateChecker;

import org.bukkit.plugin.java.JavaPlugin;

public class AroConsole extends JavaPlugin {

	private static AroConsole instance;

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		getCommand("console").setExecutor(new consolecmd());
		new UpdateChecker().check();
	}

	public static AroConsole getInstance() {
		return instance;
	}

}
