package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import net.runelite.api.Client;

public abstract class ToaTask extends AutoToaTask {

    protected static final int threeValue;
    private static final int regionId;
    protected static final int fourValue;
    protected static final int sixthValue;
    protected static final int raidWidgetId;
    private static int[] constants;
    protected final TOAConfig config;

    @Inject
    protected ToaTask(Client client, TOAConfig config) {
        super(client);
        this.config = config;
    }

    static {

        initConstants();

        threeValue = constants[2];
        regionId = constants[0];
        fourValue = constants[3];
        sixthValue = constants[4];
        raidWidgetId = constants[5];
    }

    private static void initConstants() {

        constants = new int[6];
        constants[0] = ~0xB61 & 0x3FEF;
        constants[1] = (0x81 ^ 0xA5 ^ (0x6A ^ 0x74)) & (0x27 ^ 0xD ^ (0x48 ^ 0x58) ^ -" ".length());
        constants[2] = "   ".length();
        constants[3] = ~0x5180 & 0x53DA;
        constants[4] = 0x28 ^ 0x2E;
        constants[5] = ~0x679F & 0x30467DF;
    }

    public abstract boolean executeTask();

    public boolean run() {

        if (isZero(isInMapRegion(regionId) ? 1 : 0)) {

            return constants[1] != 0;
        }

        return executeTask();
    }

    private static boolean isZero(int n) {

        return n == 0;
    }
}
