// Stand-in for the host client's ColorScheme: only what this plug-in calls.
package net.runelite.client.ui;

import java.awt.Color;

public final class ColorScheme
{
	public static final Color BRAND_ORANGE = new Color(230, 130, 20);
	public static final Color BRAND_YELLOW = new Color(240, 200, 40);

	private ColorScheme()
	{
	}
}
