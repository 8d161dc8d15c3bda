package toa.tasks;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public final class BoulderSolution
{
	private static int[] constants;

	final NPC boulder;
	final NPC jug;
	final WorldPoint towards;
	private final boolean diagonal;
	final boolean needsAttack;

	static
	{
		initConstants();
	}

	public WorldPoint getStepTile()
	{
		if (isNonZero(this.getDiagonal() ? 1 : 0)) {
			return this.jug.getWorldLocation().dx((int)Math.signum(this.jug.getWorldX() - this.towards.getWorldX())).dy((int)Math.signum(this.jug.getWorldY() - this.towards.getWorldY()));
		}
		if (isNotEqual(this.jug.getWorldY(), this.boulder.getWorldY()) && !isEqual(this.jug.getWorldY(), this.towards.getWorldY())) {
			return this.jug.getWorldLocation().dy((int)Math.signum(this.jug.getWorldY() - this.boulder.getWorldY()));
		}
		return this.jug.getWorldLocation().dx((int)Math.signum(this.jug.getWorldX() - this.boulder.getWorldX()));
	}

	public BoulderSolution(final NPC boulder, final NPC jug, final WorldPoint towards, final boolean diagonal, final boolean needsAttack)
	{
		this.boulder = boulder;
		this.jug = jug;
		this.towards = towards;
		this.diagonal = diagonal;
		this.needsAttack = needsAttack;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (isSameRef(o, this)) {
			return constants[0] != 0;
		}
		if (isZero(o instanceof BoulderSolution ? 1 : 0)) {
			return constants[1] != 0;
		}
		final BoulderSolution that = (BoulderSolution)o;
		if (isNotEqual(this.getDiagonal() ? 1 : 0, that.getDiagonal() ? 1 : 0)) {
			return constants[1] != 0;
		}
		if (isNotEqual(this.getNeedsAttack() ? 1 : 0, that.getNeedsAttack() ? 1 : 0)) {
			return constants[1] != 0;
		}
		final NPC thisBoulder = this.getBoulder();
		final NPC thatBoulder = that.getBoulder();

		if (isNull(thisBoulder)) {
			if (isNotNull(thatBoulder)) {
				return constants[1] != 0;
			}
		}
		else if (isZero(thisBoulder.equals(thatBoulder) ? 1 : 0)) {
			return constants[1] != 0;
		}
		final NPC thisJug = this.getJug();
		final NPC thatJug = that.getJug();
		if (isNull(thisJug)) {
			if (isNotNull(thatJug)) {
				return constants[1] != 0;
			}
		}
		else if (isZero(thisJug.equals(thatJug) ? 1 : 0)) {
			return constants[1] != 0;
		}
		final WorldPoint thisTowards = this.getTowards();
		final WorldPoint thatTowards = that.getTowards();

		if (isNull(thisTowards)) {
			if (isNotNull(thatTowards)) {
				return constants[1] != 0;
			}
		}
		else if (isZero(thisTowards.equals(thatTowards) ? 1 : 0)) {
			return constants[1] != 0;
		}
		return constants[0] != 0;
	}

	@Override
	public int hashCode()
	{
		int result = constants[0];
		result = result * constants[2] + ((this.getDiagonal() ? constants[3] : constants[4]));
		result = result * constants[2] + ((this.getNeedsAttack() ? constants[3] : constants[4]));
		final NPC boulderNpc = this.getBoulder();
		result = result * constants[2] + ((isNull(boulderNpc) ? constants[5] : boulderNpc.hashCode()));
		final NPC jug = this.getJug();
		result = result * constants[2] + ((isNull(jug) ? constants[5] : jug.hashCode()));
		final WorldPoint towards = this.getTowards();
		result = result * constants[2] + ((isNull(towards) ? constants[5] : towards.hashCode()));
		return result;
	}

	public NPC getBoulder()
	{
		return this.boulder;
	}

	public NPC getJug()
	{
		return this.jug;
	}

	public WorldPoint getTowards()
	{
		return this.towards;
	}

	public boolean getDiagonal()
	{
		return this.diagonal;
	}

	public boolean getNeedsAttack()
	{
		return this.needsAttack;
	}

	@Override
	public String toString()
	{
		return "ClearBoulder.BoulderSolution(boulder=" + this.getBoulder() + ", " +
			"jug=" + this.getJug() + ", " +
			"towards=" + this.getTowards() + ", " +
			"diagonal=" + this.getDiagonal() + ", " +
			"needsAttack=" + this.getNeedsAttack() + ")";
	}

	private static void initConstants()
	{
		constants = new int[6];
		constants[0] = 25 - 24;
		constants[1] = (0x21 ^ 0x6E) & ~(0x29 ^ 0x66);
		constants[2] = 136 + 83 - 194 + 137 ^ 107 + 139 - 108 + 15;
		constants[3] = 0x36 ^ 0x79;
		constants[4] = 0xA ^ 0x6B;
		constants[5] = 137 + 16 - 145 + 174 ^ 54 + 155 - 125 + 73;
	}

	private static boolean isSameRef(final Object lhs, final Object rhs)
	{
		return lhs == rhs;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isNotEqual(final int n, final int n2)
	{
		return n != n2;
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isNotNull(final Object object)
	{
		return object != null;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}
}
