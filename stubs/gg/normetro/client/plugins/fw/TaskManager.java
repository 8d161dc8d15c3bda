// Stand-in for the host framework's TaskManager: only what this plug-in calls.
package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import net.runelite.client.eventbus.EventBus;

public class TaskManager
{
	private final Injector injector;
	private final EventBus eventBus;
	private final Class<?>[] taskClasses;
	private final List<Task> tasks = new ArrayList<>();
	private final List<Task> registered = new ArrayList<>();
	private volatile Task current;
	private volatile boolean running;

	public TaskManager(Injector injector, EventBus eventBus, Class<?>[] taskClasses)
	{
		this.injector = injector;
		this.eventBus = eventBus;
		this.taskClasses = taskClasses;
	}

	// Builds the tasks and registers those that listen; the plugin's start calls it.
	public void start()
	{
		running = true;
		current = null;
		tasks.clear();
		Task.pendingSleep = 0;
		for (Class<?> type : taskClasses)
		{
			Object instance = injector.getInstance(type);
			if (!(instance instanceof Task))
			{
				System.out.println("TaskManager: skipping " + type.getName() + ", not a Task");
				continue;
			}
			Task task = (Task) instance;
			tasks.add(task);
			TaskDesc desc = type.getAnnotation(TaskDesc.class);
			if (desc != null && desc.register())
			{
				eventBus.register(task);
				registered.add(task);
			}
		}
		// List.sort is stable: equal priorities keep the given order.
		tasks.sort(Comparator.comparingInt((Task t) -> priorityOf(t)).reversed());
	}

	public void tick()
	{
		if (Task.pendingSleep > 0)
		{
			Task.pendingSleep--;
			return;
		}
		current = null;
		for (Task task : tasks)
		{
			if (!running)
			{
				return;
			}
			boolean ran;
			try
			{
				ran = task.run();
			}
			catch (RuntimeException e)
			{
				System.out.println("Task " + nameOf(task) + " failed: " + e);
				continue;
			}
			if (ran)
			{
				current = task;
				if (task.isBlocking())
				{
					return;
				}
			}
		}
	}

	public String getCurrentTask()
	{
		Task task = current;
		if (task == null)
		{
			return null;
		}
		TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
		return desc == null ? null : desc.name();
	}

	public List<Task> getTasks()
	{
		return Collections.unmodifiableList(tasks);
	}

	public void shutdown()
	{
		running = false;
		for (Task task : registered)
		{
			eventBus.unregister(task);
		}
		registered.clear();
	}

	private static int priorityOf(Task task)
	{
		TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
		return desc == null ? 0 : desc.priority();
	}

	private static String nameOf(Task task)
	{
		TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
		return desc == null ? task.getClass().getSimpleName() : desc.name();
	}
}
