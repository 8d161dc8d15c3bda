// Stand-in for the host's scripting API Widgets: looks up the widgets of the in-memory world.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class Widgets
{
	private Widgets()
	{
	}

	/** The widget with packed id (group << 16) | child, or null. */
	public static Widget get(int group, int child)
	{
		return Static.getClient().getWidget((group << 16) | child);
	}

	public static boolean isVisible(Widget widget)
	{
		return widget != null && !widget.isHidden();
	}
}
