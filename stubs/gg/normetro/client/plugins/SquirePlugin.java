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
	private Instant started;
	private boolean paintDisabled;

	@Override
	public void configure(Binder binder)
	{
	}

	protected abstract Class<?>[] tasks();

	protected void onStart()
	{
	}

	protected void onStop()
	{
	}

	public void start()
	{
		if (manager != null)
		{
			return;
		}
		started = Instant.now();
		manager = new TaskManager(injector, eventBus, tasks());
		eventBus.register(this);
		Squire.setPlugin(this);
		onStart();
	}

	// Does nothing when not started, so it may be called twice.
	public void stop()
	{
		if (manager == null)
		{
			return;
		}
		onStop();
		eventBus.unregister(this);
		manager.shutdown();
		manager = null;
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
