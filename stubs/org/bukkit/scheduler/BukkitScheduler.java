// Stand-in for the Bukkit API and server, which no registry here serves.
package org.bukkit.scheduler;

import java.util.List;
import java.util.Vector;

public class BukkitScheduler {

	private static final List<Thread> tasks = new Vector<>();

	public void runTaskAsynchronously(Object plugin, Runnable task) {
		runLater(task, 0);
	}

	// A tick is 50 ms, as at the normal 20 ticks per second.
	static void runLater(Runnable task, long ticks) {
		Thread thread = new Thread(() -> {
			try {
				Thread.sleep(ticks * 50);
				task.run();
			} catch (InterruptedException e) {
			}
		});
		tasks.add(thread);
		thread.start();
	}

	// Waits for every task, later ones included.
	public static void await() throws InterruptedException {
		while (!tasks.isEmpty()) {
			tasks.remove(0).join();
		}
	}

}
