// Stand-in for the host client's OverlayLayer: only what this plug-in calls.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	ABOVE_SCENE,
	UNDER_WIDGETS
}
