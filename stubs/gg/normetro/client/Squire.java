// Stand-in for the host framework's Squire: keeps the running plugin, and its main starts a plugin
// on the in-memory world of a scenario file, runs its ticks and draws the plugin's overlays.
package gg.normetro.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.client.plugins.SquirePlugin;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;

public final class Squire
{
	private static volatile SquirePlugin plugin;

	private Squire()
	{
	}

	// Called by SquirePlugin.start().
	public static void setPlugin(SquirePlugin running)
	{
		plugin = running;
	}

	// Called by SquirePlugin.stop(): forgets the plugin if it is the running one.
	public static void clearPlugin(SquirePlugin stopped)
	{
		if (plugin == stopped)
		{
			plugin = null;
		}
	}

	public static SquirePlugin getPlugin()
	{
		return plugin;
	}

	// Stops the running plugin, if any.
	public static void stop()
	{
		SquirePlugin running = plugin;
		if (running != null)
		{
			running.stop();
		}
	}

	/** The injector a plugin runs in: the host's client, event bus, overlays and config, and the plugin as a module. */
	@SuppressWarnings("unchecked")
	public static Injector createInjector(SquirePlugin plugin)
	{
		Client client = new Client();
		return Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(new EventBus());
			binder.bind(OverlayManager.class).toInstance(new OverlayManager());
			binder.bind(ConfigManager.class).toInstance(new ConfigManager());
			binder.bind((Class<SquirePlugin>) plugin.getClass()).toInstance(plugin);
		}, plugin);
	}

	/** Runs one tick: the world moves, GameTick and the scenario's events are posted, the tasks run. */
	public static void tick(Injector injector, Scenario scenario, int tick)
	{
		injector.getInstance(Client.class).tick();
		injector.getInstance(EventBus.class).post(new GameTick());
		scenario.runTick(tick);
		SquirePlugin running = plugin;
		if (running != null)
		{
			running.getManager().tick();
		}
	}

	/** Draws every overlay the plugin added on a canvas-sized image. */
	public static BufferedImage draw(Injector injector)
	{
		Client client = injector.getInstance(Client.class);
		BufferedImage image = new BufferedImage(client.getCanvas().getWidth(), client.getCanvas().getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(40, 36, 30));
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (Overlay overlay : injector.getInstance(OverlayManager.class).getOverlays())
		{
			overlay.render(graphics);
		}
		graphics.dispose();
		return image;
	}

	/** Usage: Squire SCENARIO PNG [PLUGIN_CLASS] */
	public static void main(String[] args) throws Exception
	{
		String type = args.length > 2 ? args[2] : "gg.normetro.autotoa.SquireAutoTOA";
		SquirePlugin started = (SquirePlugin) Class.forName(type).getDeclaredConstructor().newInstance();
		Injector injector = createInjector(started);
		Client client = injector.getInstance(Client.class);
		Scenario scenario = new Scenario(client, injector.getInstance(EventBus.class), injector.getInstance(ConfigManager.class));
		scenario.load(readLines(args[0]));
		started.start();
		scenario.postSpawns();
		for (int tick = 1; tick <= scenario.getTicks() && plugin == started; tick++)
		{
			int done = client.getActions().size();
			tick(injector, scenario, tick);
			System.out.println("tick " + tick + ": " + (plugin == started ? started.getManager().getCurrentTask() : "stopped"));
			List<String> actions = List.copyOf(client.getActions());
			for (String action : actions.subList(done, actions.size()))
			{
				System.out.println("  " + action);
			}
		}
		if (plugin == started)
		{
			ImageIO.write(draw(injector), "png", new File(args[1]));
			started.stop();
		}
		// The client's window toolkit keeps threads of its own alive
		System.exit(0);
	}

	private static List<String> readLines(String path) throws IOException
	{
		return Files.readAllLines(Path.of(path));
	}
}
