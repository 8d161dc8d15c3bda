// Stand-in for the host framework's Log: only what this plug-in calls.
package gg.normetro.client.util;

import java.util.Arrays;

public final class Log
{
	private Log()
	{
	}

	public static void info(String fmt, Object... args)
	{
		System.out.println(format(fmt, args));
	}

	// Replaces each "{}" with the next argument, in order; extra placeholders stay as they are.
	public static String format(String fmt, Object... args)
	{
		if (fmt == null)
		{
			return "null";
		}
		StringBuilder out = new StringBuilder();
		int next = 0;
		int from = 0;
		int at;
		while (args != null && next < args.length && (at = fmt.indexOf("{}", from)) >= 0)
		{
			out.append(fmt, from, at).append(text(args[next++]));
			from = at + 2;
		}
		return out.append(fmt.substring(from)).toString();
	}

	private static String text(Object arg)
	{
		if (arg instanceof Object[])
		{
			return Arrays.deepToString((Object[]) arg);
		}
		if (arg != null && arg.getClass().isArray())
		{
			return Arrays.deepToString(new Object[]{ arg }).replaceAll("^\\[|\\]$", "");
		}
		return String.valueOf(arg);
	}
}
