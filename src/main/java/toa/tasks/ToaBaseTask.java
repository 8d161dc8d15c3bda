package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class ToaBaseTask extends BaseTask
{
	private static final int BOULDER_ID;
	private static final int ANIM_ATTACK;
	private static final int OBJECT_ID;
	private static final int REGION_ID;

	private static int[] constants;

	static
	{
		initConstants();
		REGION_ID = constants[0];
		OBJECT_ID = constants[3];
		BOULDER_ID = constants[13];
		ANIM_ATTACK = constants[11];
	}

	@Inject
	protected ToaBaseTask(final Client client, final TaskContext ctx, final TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
	public int getRegionId()
	{
		return constants[0];
	}

	@Override
	public boolean isRepeatable()
	{
		return constants[2] != 0;
	}

	@Override
	public boolean isAtPhase()
	{
		final int phase = getVarp();

		final boolean res =
			isNotEqual(phase, constants[4]) && isNotEqual(phase, constants[5]) &&
			isNotEqual(phase, constants[6]) && !isEqual(phase, constants[7]);

		return res == (constants[2] != 0);
	}

	@Override
	public boolean isComplete()
	{
		final boolean res =
			isNull(TileObjects.getNearest(constants[3])) &&
			isNonPositive(getVarp());

		return res != (constants[2] != 0);
	}

	public boolean isAwaitingSpawn()
	{
		final boolean res =
			isNotEqual(getVarp(), constants[6]) && !isEqual(getVarp(), constants[7]);

		return res == (constants[2] != 0);
	}

	public boolean isNpcAnimating()
	{
		final NPC npc = findNearestNpc();

		final boolean res =
			isNotNull(npc) && isEqual(npc.getAnimation(), constants[11]);

		return res != (constants[2] != 0);
	}

	public Set<WorldPoint> getGraphicsTiles()
	{
		return getGraphicsTilesFromFrame(constants[12]);
	}

	public Set<WorldPoint> getGraphicsTilesFromFrame(int frame)
	{
		Set<WorldPoint> addedWorldPoints = new HashSet<>();

		client.getGraphicsObjects().forEach((go) -> {
			if (isEqual(go.getId(), constants[13]) && isGreater(go.getFrame(), frame))
			{
				WorldPoint boulderWorldPoint = WorldPoint.fromLocal(client, go.getLocation());
				addedWorldPoints.add(boulderWorldPoint);
			}
		});
		return addedWorldPoints;
	}

	public NPC findNearestNpc()
	{
		final int[] ids = new int[constants[8]];
		ids[constants[2]] = constants[4];
		ids[constants[1]] = constants[5];
		ids[constants[9]] = constants[6];
		ids[constants[10]] = constants[7];
		return NPCs.getNearest(ids);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearConfig()
	{
		return config.finalWardenGear();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecGearConfig()
	{
		return config.finalWardenSpec();
	}

	private static void initConstants()
	{
		constants = new int[14];
		constants[0] = ~0x29 & 0x3D79;
		constants[1] = " ".length();
		constants[2] = (0x53 ^ 0xD) & ~(0x30 ^ 0x6E);
		constants[3] = -(~0x91C & 0x197D) & (~1 & 0xBFEF);
		constants[4] = -(~0x1D6C & 0x5F6F) & (~0x1008 & 0x7FFB);
		constants[5] = -(~0x142 & 0x114F) & (~0x4200 & 0x7FFE);
		constants[6] = -(~0x3D6 & 0x13DF) & (~0x4000 & 0x7DFB);
		constants[7] = ~0x0201 & 0x2FF5;
		constants[8] = 0xC1 ^ 0xC5;
		constants[9] = "  ".length();
		constants[10] = "   ".length();
		constants[11] = ~0x1A02 & 0x3FD7;
		constants[12] = 0x87 ^ 0x81;
		constants[13] = -(~0x38A8 & 0x7BBD) & (~0x2400 & 0x6FDF);
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isNotEqual(final int n, final int n2)
	{
		return n != n2;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean isNonPositive(final int n)
	{
		return n <= 0;
	}

	private static boolean isNotNull(final Object object)
	{
		return object != null;
	}

	private static boolean isGreater(final int n, final int n2)
	{
		return n > n2;
	}
}
