// Stand-in for the host client's OverlayManager: only what this plug-in calls.
package net.runelite.client.ui.overlay;

import com.google.inject.Singleton;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Singleton
public class OverlayManager
{
	private final CopyOnWriteArrayList<Overlay> overlays = new CopyOnWriteArrayList<>();

	// False when the overlay was already added.
	public boolean add(Overlay overlay)
	{
		return overlays.addIfAbsent(overlay);
	}

	public boolean remove(Overlay overlay)
	{
		return overlays.remove(overlay);
	}

	// The added overlays, in the order they were added.
	public List<Overlay> getOverlays()
	{
		return Collections.unmodifiableList(overlays);
	}
}
