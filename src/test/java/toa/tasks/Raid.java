package toa.tasks;

import com.google.inject.Injector;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.Scenario;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.Task;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

// The plugin as the start builds it: its injector on the stand-in world, laid out by scenario facts.
final class Raid
{
	final SquireAutoTOA plugin = new SquireAutoTOA();
	final Injector injector = Squire.createInjector(plugin);
	final Client client = injector.getInstance(Client.class);
	final EventBus eventBus = injector.getInstance(EventBus.class);
	private final Scenario scenario = new Scenario(client, eventBus, injector.getInstance(ConfigManager.class));
	private int tick;

	Raid(String... facts)
	{
		scenario.load(List.of(facts));
	}

	// Lays out more facts now; their events come with the next tick.
	void lay(String... facts)
	{
		scenario.load(List.of(facts));
	}

	Raid start()
	{
		plugin.start();
		scenario.postSpawns();
		return this;
	}

	<T> T get(Class<T> type)
	{
		return injector.getInstance(type);
	}

	// The actions of one tick of the running plugin.
	List<String> tick()
	{
		int done = client.getActions().size();
		Squire.tick(injector, scenario, ++tick);
		return since(done);
	}

	// The actions recorded since the first of them; key events may come from another thread.
	List<String> since(int first)
	{
		List<String> all = new ArrayList<>(client.getActions());
		return new ArrayList<>(all.subList(first, all.size()));
	}

	// The actions of one run of a task built by the injector.
	List<String> run(Class<? extends Task> type)
	{
		int done = client.getActions().size();
		get(type).run();
		return since(done);
	}
}
