// Stand-in for the host's scripting API Time: formats durations as HH:MM:SS.
package net.unethicalite.api.commons;

import java.time.Duration;

public final class Time
{
	private Time()
	{
	}

	/** Hours are not wrapped at 24; null or negative durations read as zero. */
	public static String format(Duration duration)
	{
		long seconds = duration == null ? 0 : Math.max(0, duration.getSeconds());
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
