// Stand-in for the host's scripting API Rand: random numbers from ThreadLocalRandom.
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public final class Rand
{
	private Rand()
	{
	}

	/** A random int from min (inclusive) to max (exclusive); min when the range is empty. */
	public static int nextInt(int min, int max)
	{
		if (max <= min)
		{
			return min;
		}
		return ThreadLocalRandom.current().nextInt(min, max);
	}
}
