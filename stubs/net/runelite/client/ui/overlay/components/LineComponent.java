// Stand-in for the host client's LineComponent: only what this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

// One line: left text at the left, right text right-aligned.
public class LineComponent implements LayoutableRenderableEntity
{
	private static final int GAP = 8;

	private final String left;
	private final String right;
	private int preferredWidth;

	private LineComponent(String left, String right)
	{
		this.left = left == null ? "" : left;
		this.right = right == null ? "" : right;
	}

	public static LineComponentBuilder builder()
	{
		return new LineComponentBuilder();
	}

	@Override
	public void setPreferredWidth(int width)
	{
		preferredWidth = width;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		FontMetrics metrics = graphics.getFontMetrics();
		int rightWidth = metrics.stringWidth(right);
		// Widens to fit the text instead of wrapping it as RuneLite does.
		int width = Math.max(preferredWidth, metrics.stringWidth(left) + GAP + rightWidth);
		Color oldColor = graphics.getColor();
		// Always white; RuneLite's builder also takes left and right colours, defaulting to white.
		graphics.setColor(Color.WHITE);
		graphics.drawString(left, 0, metrics.getAscent());
		graphics.drawString(right, width - rightWidth, metrics.getAscent());
		graphics.setColor(oldColor);
		return new Dimension(width, metrics.getHeight());
	}

	public static class LineComponentBuilder
	{
		private String left;
		private String right;

		public LineComponentBuilder left(String left)
		{
			this.left = left;
			return this;
		}

		public LineComponentBuilder right(String right)
		{
			this.right = right;
			return this;
		}

		public LineComponent build()
		{
			return new LineComponent(left, right);
		}
	}
}
