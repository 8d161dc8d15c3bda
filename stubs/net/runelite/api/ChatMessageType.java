// Stand-in for the host client's ChatMessageType.
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE
}
