// Stand-in for the host client's Overlay: only what this plug-in calls.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

// Something drawn over the game view each frame.
public abstract class Overlay
{
	private OverlayLayer layer = OverlayLayer.UNDER_WIDGETS;
	private OverlayPosition position = OverlayPosition.TOP_LEFT;
	private OverlayPriority priority = OverlayPriority.LOW;

	// Draws the overlay; returns its size, or null when it drew nothing.
	public abstract Dimension render(Graphics2D graphics);

	public OverlayLayer getLayer()
	{
		return layer;
	}

	public void setLayer(OverlayLayer layer)
	{
		this.layer = layer;
	}

	public OverlayPosition getPosition()
	{
		return position;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public OverlayPriority getPriority()
	{
		return priority;
	}

	public void setPriority(OverlayPriority priority)
	{
		this.priority = priority;
	}
}
