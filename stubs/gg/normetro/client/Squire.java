// Stand-in for the host framework's Squire: only what this plug-in calls.
package gg.normetro.client;

import gg.normetro.client.plugins.SquirePlugin;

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
}
