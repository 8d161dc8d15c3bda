package toa.tasks;

// Ordinal lookup used by switches over AkkhaState.
class ElementSwitchMap {
    private static int[] ints;

    static final int[] stateSwitchMap;

    static {
        initInts();

        stateSwitchMap = new int[AkkhaState.values().length];

        try {
            stateSwitchMap[AkkhaState.DEATH.ordinal()] = ints[0];
        } catch (NoSuchFieldError e) { }

        try {
            stateSwitchMap[AkkhaState.FIRE.ordinal()] = ints[1];
        } catch (NoSuchFieldError e) { }

        try {
            stateSwitchMap[AkkhaState.AIR.ordinal()] = ints[2];
        } catch (NoSuchFieldError e) { }

        try {
            stateSwitchMap[AkkhaState.LIGHTNING.ordinal()] = ints[3];
        } catch (NoSuchFieldError e) { }
    }

    private static void initInts() {
        ints = new int[4];
        ints[0] = " ".length();
        ints[1] = "  ".length();
        ints[2] = "   ".length();
        ints[3] = 0xad ^ 0xa9;
    }
}
