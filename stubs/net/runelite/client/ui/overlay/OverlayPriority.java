// Stand-in for the host client's OverlayPriority: only what this plug-in calls.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW,
	HIGH
}
