package toa.tasks;

// The obstacle the baboon puzzle room shows next.
public enum ObstacleType
{
	/**
	 * The room is modelled with these two obstacles only.
	 */
	PILLARS,
	VENTS
}
