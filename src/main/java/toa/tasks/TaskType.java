package toa.tasks;

// Kephri's phase: attacking Kephri, or the scarab swarm.
public enum TaskType
{
	/**
	 * ATTACK is for fighting Kephri and SWARM for the scarabs.
	 */
	ATTACK,
	SWARM
}
