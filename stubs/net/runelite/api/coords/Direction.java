// Stand-in for the host client's Direction.
package net.runelite.api.coords;

public enum Direction
{
	NORTH, SOUTH, EAST, WEST
}
