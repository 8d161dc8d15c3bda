// Stand-in for the host client's WeaponStyle: only what this plug-in calls.
package com.openosrs.client.util;

public enum WeaponStyle
{
	MELEE,
	RANGE,
	MAGIC
}
