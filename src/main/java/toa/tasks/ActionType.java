package toa.tasks;

// Zebak's phase: a wave, a jug to push, or the plain attack.
public enum ActionType
{
	/**
	 * The phase when neither a wave nor a jug is due.
	 */
	ATTACK,
	WAVE,
	JUG
}
