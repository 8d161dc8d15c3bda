// Stand-in for the host client's WeaponMap: only what this plug-in calls.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public final class WeaponMap
{
	// Item id -> attack style; filled by whoever runs the plug-in.
	public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();

	private WeaponMap()
	{
	}
}
