// Stand-in for the host client's FontManager: only what this plug-in calls.
package net.runelite.client.ui;

import java.awt.Font;

public final class FontManager
{
	/**
	 * A plain sans-serif font, not RuneLite's RuneScape font.
	 */
	private static final Font SMALL = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

	private FontManager()
	{
	}

	public static Font getRunescapeSmallFont()
	{
		return SMALL;
	}
}
