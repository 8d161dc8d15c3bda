// Stand-in for the host's scripting API Tab: the side-panel tabs of the in-memory world.
package net.unethicalite.api.widgets;

public enum Tab
{
	COMBAT,
	INVENTORY,
	EQUIPMENT,
	PRAYER,
	MAGIC
}
