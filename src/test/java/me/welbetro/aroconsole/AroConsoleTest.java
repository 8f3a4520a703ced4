/*
 * Tests the plug-in end to end by running the stub server's main with a written config and
 * scripted input lines, then searching the captured standard output. A local HTTP server plays the
 * version API, and start must run first because it records the default config and sets the system
 * property named by URL to that server. Each test goes through serve, which shares one config file
 * path and swaps System.out.
 */
package me.welbetro.aroconsole;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import me.welbetro.aroconsole.utils.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitScheduler;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class AroConsoleTest {

	/**
	 * This matches the stub JavaPlugin's plugins/<name>/config.yml when plugin.yml names the
	 * plug-in AroConsole.
	 */
	private static final Path CONFIG = Paths.get("plugins/AroConsole/config.yml");
	private static final String URL = "aroconsole.update-url";
	private static String defaults;
	private static String quiet;
	private static String versionApi;

	// A version API that answers with the version in the request's path.
	@BeforeClass
	public static void start() throws Exception {
		defaults = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), UTF_8);
		// If the exact text "checar-update: true" is absent from the default config, replace
		// changes nothing and quiet still checks for updates.
		quiet = defaults.replace("checar-update: true", "checar-update: false");
		Files.createDirectories(CONFIG.getParent());
		// Port 0 lets the system pick a free port, which is read back when versionApi is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// getPath excludes the query, so a request for "/1.1?resource=" answers with the body
			// "1.1".
			byte[] version = exchange.getRequestURI().getPath().substring(1).getBytes(UTF_8);
			exchange.sendResponseHeaders(200, version.length);
			exchange.getResponseBody().write(version);
			exchange.close();
		});
		server.start();
		versionApi = "http://localhost:" + server.getAddress().getPort() + "/";
		// The default answer is 1.0. This property is never reset, so a test that runs after one
		// that changes it sees the changed URL.
		System.setProperty(URL, versionApi + "1.0?resource=");
	}

	// Runs the stand-in server with the plug-in and these input lines; returns what it printed.
	private static String serve(String config, String lines) throws Exception {
		// Writing the config first means the stub saveDefaultConfig finds the file and leaves it
		// as written.
		Files.write(CONFIG, config.getBytes(UTF_8));
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes(UTF_8)));
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// Every Player that main creates gets this one grant, and hasPermission looks for
			// "name=permission", so only Steve holds aroconsole.usar. main returns only after
			// awaiting scheduled tasks, so output from asynchronous work is included.
			Bukkit.main(new String[] {"Steve=aroconsole.usar"});
		} finally {
			// stdout is restored even if main throws, so later tests and JUnit still print
			// normally.
			System.setOut(stdout);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void permittedPlayerRunsCommandAsConsole() throws Exception {
		String out = serve(quiet, "Steve console say hi\n");
		assertTrue(out.contains("[Steve] §aO comando §fsay hi §afoi enviado"));
		// The stub dispatchCommand prints this line for a name no plug-in registered, so it shows
		// that /say was dispatched with the console as sender.
		assertTrue(out.contains("[server] console ran /say hi"));
		assertTrue(out.contains("[console] §b[AroConsole] §f» §fUm jogador executou §b/say hi"));
	}

	@Test
	public void refusalsRunNothing() throws Exception {
		// The three refusals are a missing argument, a player without the permission and a sender
		// that is the console itself.
		String out = serve(quiet, "Steve console\nAlex console say hi\nconsole console say hi\n");
		assertTrue(out.contains("[Steve] §cUse: §f/console <comando>"));
		assertTrue(out.contains("[Alex] §cVocê não tem permissão"));
		assertTrue(out.contains("[console] §b[AroConsole] §f» §cApenas jogadores"));
		assertFalse(out.contains("[server]"));
		// Switching ativado off checks that the command is refused even for a permitted player.
		out = serve(quiet.replace("ativado: true", "ativado: false"), "Steve console say hi\n");
		assertTrue(out.contains("[Steve] §cEste comando está desativado!"));
		assertFalse(out.contains("[server]"));
	}

	@Test
	public void startTellsConsoleOfNewerVersion() throws Exception {
		System.setProperty(URL, versionApi + "1.1?resource=");
		assertTrue(serve(defaults, "").contains("[console] §3[AroConsole] §f» §cUma nova atualização"));
	}

	// Against own 1.0: equal but for a trailing .0, older, newer by a multi-digit part.
	@Test
	public void comparesVersionsNumberByNumber() throws Exception {
		// Writing the defaults keeps update checks on. Calling onEnable directly sets
		// AroConsole.getInstance() before the checkers are built.
		Files.write(CONFIG, defaults.getBytes(UTF_8));
		new AroConsole().onEnable();
		// Against 1.0, "1.0.0" differs only by a trailing zero, "0.9.9" is older and "10" is
		// newer.
		String[] published = {"1.0.0", "0.9.9", "10"};
		UpdateChecker[] checkers = new UpdateChecker[3];
		for (int i = 0; i < 3; i++) {
			System.setProperty(URL, versionApi + published[i] + "?resource=");
			checkers[i] = new UpdateChecker();
			checkers[i].check();
		}
		// This joins every scheduled thread, including the one from onEnable, so each check has
		// finished before the asserts.
		BukkitScheduler.await();
		for (int i = 0; i < 3; i++) {
			assertTrue(checkers[i].hasChecked());
			assertEquals(published[i], checkers[i].getUpdatedVersion());
			// Only indexes 0 and 1 (1.0.0 and 0.9.9) are expected to count as up to date.
			assertEquals(i < 2, checkers[i].isUpdated());
		}
	}

}
