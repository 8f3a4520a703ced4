// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {

	public void runTaskLaterAsynchronously(Object plugin, long delay) {
		BukkitScheduler.runLater(this, delay);
	}

}
