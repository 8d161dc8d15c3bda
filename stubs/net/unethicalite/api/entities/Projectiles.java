// Stand-in for the host's scripting API Projectiles: queries the projectiles in flight.
package net.unethicalite.api.entities;

import java.util.List;
import net.runelite.api.Projectile;
import net.unethicalite.client.Static;

public final class Projectiles
{
	private Projectiles()
	{
	}

	public static List<Projectile> getAll(int... ids)
	{
		return Matches.filter(Static.getClient().getProjectiles(), p ->
		{
			if (ids != null)
			{
				for (int id : ids)
				{
					if (p.getId() == id)
					{
						return true;
					}
				}
			}
			return false;
		});
	}
}
