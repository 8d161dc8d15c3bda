// Stand-in for the host framework's Task: only what this plug-in calls.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
	// Ticks the TaskManager still has to wait; set by sleep(), counted down by TaskManager.
	static volatile int pendingSleep;

	public Task()
	{
	}

	// Returns true when the task did something this tick.
	public abstract boolean run();

	// Asks the TaskManager to run nothing for the given number of ticks.
	public static void sleep(int ticks)
	{
		if (ticks > pendingSleep)
		{
			pendingSleep = ticks;
		}
	}

	public boolean isBlocking()
	{
		TaskDesc desc = getClass().getAnnotation(TaskDesc.class);
		return desc != null && desc.blocking();
	}
}
