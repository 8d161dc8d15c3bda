// Stand-in for the host client's PanelComponent: only what this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

// A translucent dark box with its children stacked top to bottom.
public class PanelComponent implements LayoutableRenderableEntity
{
	private static final Color BACKGROUND = new Color(30, 30, 30, 160);
	private static final int BORDER = 4;
	private static final int GAP = 1;
	private static final int MIN_WIDTH = 130;

	private final List<LayoutableRenderableEntity> children = new ArrayList<>();

	public List<LayoutableRenderableEntity> getChildren()
	{
		return children;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// First pass, with nothing drawn (empty clip): measure the children.
		int width = MIN_WIDTH - 2 * BORDER;
		int height = 0;
		Graphics2D measure = (Graphics2D) graphics.create();
		// Each child renders twice a frame, once clipped to measure; RuneLite renders each child
		// once.
		measure.setClip(0, 0, 0, 0);
		for (LayoutableRenderableEntity child : children)
		{
			child.setPreferredWidth(width);
			Dimension size = child.render(measure);
			width = Math.max(width, size.width);
			height += size.height + GAP;
		}
		measure.dispose();
		height = Math.max(0, height - GAP);
		Dimension panel = new Dimension(width + 2 * BORDER, height + 2 * BORDER);

		Color oldColor = graphics.getColor();
		graphics.setColor(BACKGROUND);
		// A plain filled box; RuneLite's panel background also draws an outline.
		graphics.fillRect(0, 0, panel.width, panel.height);
		graphics.setColor(oldColor);

		int y = BORDER;
		for (LayoutableRenderableEntity child : children)
		{
			child.setPreferredWidth(width);
			Graphics2D g = (Graphics2D) graphics.create();
			g.translate(BORDER, y);
			y += child.render(g).height + GAP;
			g.dispose();
		}
		return panel;
	}
}
