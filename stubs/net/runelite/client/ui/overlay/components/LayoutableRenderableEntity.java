// Stand-in for the host client's LayoutableRenderableEntity: only what this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

// A piece of a panel: draws itself with its top-left corner at the origin and returns its size.
public interface LayoutableRenderableEntity
{
	Dimension render(Graphics2D graphics);

	// The width the panel gives it (for aligning text); it may still draw wider.
	default void setPreferredWidth(int width)
	{
	}
}
