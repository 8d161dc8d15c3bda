/*
 * Frame numbers are drawn in yellow with a shadow at each graphic's canvas point on the client's
 * current plane, and they are read afresh each render.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Perspective;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

// Writes the frame of each graphic the graphics tracker holds over its tile.
public class TextOverlay extends BaseTileOverlay
{
	private final GraphicsTracker graphicsSource;

	@Inject
	protected TextOverlay(final TOAConfig config, final GraphicsTracker graphicsSource)
	{
		super(config);
		this.graphicsSource = graphicsSource;
		// High priority and dynamic position under widgets: the text follows the scene and stays
		// beneath interface panels.
		setPriority(OverlayPriority.HIGH);
		setPosition(OverlayPosition.DYNAMIC);
		setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		for (GraphicsObject graphic : graphicsSource.getGraphics())
		{
			drawShadowedText(graphics, String.valueOf(graphic.getFrame()), Color.YELLOW,
				Perspective.localToCanvas(client, graphic.getLocation(), client.getPlane()));
		}
		// Returning null reserves no layout box for the overlay.
		return null;
	}
}
