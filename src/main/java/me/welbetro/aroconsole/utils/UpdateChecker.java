/*
 * Fetches the latest published version string from a remote endpoint off the main thread and
 * compares its numeric parts with the plugin's own version. The constructor builds the endpoint
 * URL, and check() builds it again if that failed, then starts an async task. That task fills
 * updatedVersion, checked and updated, and schedules a console message for the result. getNumbers
 * turns both version strings into integer lists and isUpToDate compares them. The getters only
 * reflect a result once that task has finished.
 */
package me.welbetro.aroconsole.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.welbetro.aroconsole.AroConsole;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {

	private URL url;
	/**
	 * True when the own version is equal to or newer than the published one; it is written from
	 * the async task.
	 */
	private boolean updated = false;
	/**
	 * Set true only after a successful read and comparison; failed reads leave or reset it as
	 * noted below.
	 */
	private boolean checked = false;

	/**
	 * Appended directly to the base URL to form the request.
	 */
	private int pluginID = 85855;

	/**
	 * Captured once at construction, while check() reads the version again each time it runs.
	 */
	private String currentVersion = AroConsole.getInstance().getDescription().getVersion();
	private String updatedVersion;

	public UpdateChecker() {
		try {
			// The base comes from the system property aroconsole.update-url, or a built-in default
			// if it is unset; a malformed result leaves url null.
			this.url = new URL(System.getProperty("aroconsole.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + pluginID);
		} catch (MalformedURLException e) {
		}
	}

	public void check() {
		// With the setting off nothing is fetched, and the flags keep their earlier values.
		if (config().getBoolean("aroconsole.checar-update")) {
			if (url == null) {
				try {
					this.url = new URL(System.getProperty("aroconsole.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + pluginID);
				} catch (MalformedURLException ignored) {
					this.checked = false;
					return;
				}
			}
			// Running the network read asynchronously keeps the server thread from blocking on the
			// connection.
			Bukkit.getScheduler().runTaskAsynchronously(AroConsole.getInstance(), () -> {
				String readed = null;
				try (InputStream input = url.openStream();
						BufferedReader br = new BufferedReader(new InputStreamReader(input))) {
					// Only the first line of the response is used as the version.
					readed = br.readLine();
				} catch (IOException ex) {
					// On an I/O failure both flags are left unchanged.
					return;
				}
				if (readed == null) {
					this.checked = false;
					this.updated = false;
					return;
				}
				this.updatedVersion = readed;
				List<Integer> spigot = getNumbers(readed);
				List<Integer> own = getNumbers(AroConsole.getInstance().getDescription().getVersion());
				// Example: published "1.2" and own "1.1.5" give [1,2] against [1,1,5]; index 1 has
				// 2 > 1, so the result is 2 (outdated).
				int outdated = isUpToDate(spigot, own);
				if (outdated == 0) {
					this.checked = true;
					this.updated = true;
					// Each result message is delayed by 200 ticks, about ten seconds at the normal
					// 20 ticks per second.
					new BukkitRunnable() {
						@Override
						public void run() {
							Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&3[AroConsole] &f» &cEstá correndo a mais recente versão do plugin disponivel!"));
						}
					}.runTaskLaterAsynchronously(AroConsole.getInstance(), 200L);
				} else if (outdated == 1) {
					this.checked = true;
					this.updated = true;
					new BukkitRunnable() {
						@Override
						public void run() {
							Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&3[AroConsole] &f» &cEstá correndo a mais recente (secreta) versão do plugin disponivel!"));
						}
					}.runTaskLaterAsynchronously(AroConsole.getInstance(), 200L);
				} else if (outdated == 2) {
					this.checked = true;
					this.updated = false;
					new BukkitRunnable() {
						@Override
						public void run() {
							Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&3[AroConsole] &f» &cUma nova atualização está disponivel!"));
						}
					}.runTaskLaterAsynchronously(AroConsole.getInstance(), 200L);
				}
			});
		}
	}

	/**
	 * Reads each run of digits as one number and drops everything else, so "1.10.2" gives
	 * [1, 10, 2].
	 */
	private List<Integer> getNumbers(String line) {
		List<Integer> list = new ArrayList<>();
		// A leading non-digit yields an empty first token, whose parse fails and is skipped, so
		// "v1.2" gives [1, 2]; a digit run too large for an int is dropped the same way.
		for (String c : line.split("\\D+")) {
			try {
				list.add(Integer.parseInt(c));
			} catch (NumberFormatException e) {
			}
		}
		return list;
	}

	// 0 = up to date, 1 = newer than the published version, 2 = outdated
	private int isUpToDate(List<Integer> spigot, List<Integer> own) {
		int spigotLength = spigot.size();
		int ownLength = own.size();
		// Looping to the longer length lets the shorter list be padded with zeros.
		int max = 0;
		if (spigotLength > ownLength) {
			max = spigotLength;
		} else {
			max = ownLength;
		}
		int outdated = 0;
		// The first differing number decides; a part that one list lacks counts as 0, so published
		// [1,0,0] against own [1,0] is up to date and [1,2] against own [1,2,1] is older.
		for (int i = 0; i < max; i++) {
			int published = i < spigotLength ? spigot.get(i) : 0;
			int current = i < ownLength ? own.get(i) : 0;
			if (published > current) {
				outdated = 2;
				break;
			} else if (current > published) {
				outdated = 1;
				break;
			}
		}
		// Stays 0 when every position matches, including when both lists are empty.
		return outdated;
	}

	public boolean isUpdated() {
		return this.updated;
	}

	public boolean hasChecked() {
		return this.checked;
	}

	public String getCurrentVersion() {
		return this.currentVersion;
	}

	public String getUpdatedVersion() {
		return this.updatedVersion;
	}

	public int getPluginID() {
		return this.pluginID;
	}

	/**
	 * The live config is read on each call, so a reload affects the next check().
	 */
	protected FileConfiguration config() {
		return AroConsole.getInstance().getConfig();
	}

}
