// Stand-in for the host client's OverlayUtil: only what this plug-in calls.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import net.runelite.api.Point;

public final class OverlayUtil
{
	private static final int FILL_ALPHA = 50;

	private OverlayUtil()
	{
	}

	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color)
	{
		renderPolygon(graphics, shape, color, new BasicStroke(2));
	}

	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color, Stroke stroke)
	{
		Color fill = new Color(color.getRed(), color.getGreen(), color.getBlue(), FILL_ALPHA);
		renderPolygon(graphics, shape, color, fill, stroke);
	}

	// Outlines the shape with color and stroke, and fills it with fill; a null shape draws nothing.
	public static void renderPolygon(Graphics2D graphics, Shape shape, Color color, Color fill, Stroke stroke)
	{
		if (shape == null)
		{
			return;
		}
		Color oldColor = graphics.getColor();
		Stroke oldStroke = graphics.getStroke();
		graphics.setColor(color);
		graphics.setStroke(stroke);
		graphics.draw(shape);
		graphics.setColor(fill);
		graphics.fill(shape);
		graphics.setColor(oldColor);
		graphics.setStroke(oldStroke);
	}

	// Draws text with a black shadow, its baseline at the point; nothing when either is null.
	public static void renderTextLocation(Graphics2D graphics, Point location, String text, Color color)
	{
		if (location == null || text == null || text.isEmpty())
		{
			return;
		}
		Color oldColor = graphics.getColor();
		graphics.setColor(Color.BLACK);
		graphics.drawString(text, location.getX() + 1, location.getY() + 1);
		graphics.setColor(color);
		graphics.drawString(text, location.getX(), location.getY());
		graphics.setColor(oldColor);
	}
}
