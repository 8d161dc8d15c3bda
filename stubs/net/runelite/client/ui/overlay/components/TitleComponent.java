// Stand-in for the host client's TitleComponent: only what this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

// One line of centred text.
public class TitleComponent implements LayoutableRenderableEntity
{
	private final String text;
	private final Color color;
	private int preferredWidth;

	private TitleComponent(String text, Color color)
	{
		this.text = text == null ? "" : text;
		this.color = color == null ? Color.WHITE : color;
	}

	public static TitleComponentBuilder builder()
	{
		return new TitleComponentBuilder();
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
		int textWidth = metrics.stringWidth(text);
		int width = Math.max(preferredWidth, textWidth);
		Color oldColor = graphics.getColor();
		graphics.setColor(color);
		// Drawn without the black shadow RuneLite's text components add.
		graphics.drawString(text, (width - textWidth) / 2, metrics.getAscent());
		graphics.setColor(oldColor);
		return new Dimension(width, metrics.getHeight());
	}

	public static class TitleComponentBuilder
	{
		private String text;
		private Color color;

		public TitleComponentBuilder text(String text)
		{
			this.text = text;
			return this;
		}

		public TitleComponentBuilder color(Color color)
		{
			this.color = color;
			return this;
		}

		public TitleComponent build()
		{
			return new TitleComponent(text, color);
		}
	}
}
