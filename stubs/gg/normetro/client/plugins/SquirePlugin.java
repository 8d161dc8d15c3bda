// Stand-in for the host framework's SquirePlugin: only what this plug-in calls.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskManager;
import java.time.Instant;
import net.runelite.client.eventbus.EventBus;

// A plug-in is also a Guice module, so its @Provides methods are installed when it is passed as one.
public abstract class SquirePlugin implements Module
{
	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	private TaskManager manager;
	private boolean running;
	private Instant started;
	private boolean paintDisabled;

	@Override
	public void configure(Binder binder)
	{
	}

	protected abstract Class<?>[] tasks();

	// The manager is there once the plugin is injected, so that its members may keep it; its tasks are built at start.
	@Inject
	private void createManager()
	{
		manager = new TaskManager(injector, eventBus, tasks());
	}

	protected void onStart()
	{
	}

	protected void onStop()
	{
	}

	public void start()
	{
		if (running)
		{
			return;
		}
		running = true;
		started = Instant.now();
		manager.start();
		eventBus.register(this);
		Squire.setPlugin(this);
		onStart();
	}

	// Does nothing when not started, so it may be called twice.
	public void stop()
	{
		if (!running)
		{
			return;
		}
		onStop();
		eventBus.unregister(this);
		manager.shutdown();
		running = false;
		Squire.clearPlugin(this);
	}

	public void forceStop()
	{
		System.out.println(getClass().getSimpleName() + ": force stop");
		stop();
	}

	public TaskManager getManager()
	{
		return manager;
	}

	public Instant getStarted()
	{
		return started;
	}

	public boolean isPaintDisabled()
	{
		return paintDisabled;
	}

	public void setPaintDisabled(boolean paintDisabled)
	{
		this.paintDisabled = paintDisabled;
	}
}
