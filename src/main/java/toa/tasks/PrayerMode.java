package toa.tasks;

// How a prayer handler keeps its prayers: FLICK turns them off and on again each tick.
public enum PrayerMode
{
	/**
	 * The only mode; ScriptTask toggles prayers only when the mode is FLICK.
	 */
	FLICK
}
