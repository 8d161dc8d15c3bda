// Stand-in for the host client's OverlayPosition: only what this plug-in calls.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	DYNAMIC,
	TOP_LEFT
}
