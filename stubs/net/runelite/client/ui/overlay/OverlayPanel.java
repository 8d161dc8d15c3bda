// Stand-in for the host client's OverlayPanel: only what this plug-in calls.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.client.ui.overlay.components.PanelComponent;

// An overlay that shows a panel of lines; subclasses fill panelComponent each frame, then call super.render.
public class OverlayPanel extends Overlay
{
	private static final int MARGIN = 5;

	protected final PanelComponent panelComponent = new PanelComponent();

	// Draws the panel (at 5,5 when TOP_LEFT, else at the current origin), then empties it for the next frame.
	@Override
	public Dimension render(Graphics2D graphics)
	{
		// RuneLite's renderer places overlays. This stub offsets TOP_LEFT itself.
		int offset = getPosition() == OverlayPosition.TOP_LEFT ? MARGIN : 0;
		Graphics2D g = (Graphics2D) graphics.create();
		try
		{
			g.translate(offset, offset);
			return panelComponent.render(g);
		}
		finally
		{
			g.dispose();
			panelComponent.getChildren().clear();
		}
	}
}
