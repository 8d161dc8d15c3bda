package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;

@TaskDesc(
		name = "Puzzle Prayer Handler",
		priority = 100
)
public class PuzzlePrayerHandler extends ScriptTask {

    @Inject
    public PuzzlePrayerHandler(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public List<Prayer> getPrayers() {
        return List.of(Prayer.PROTECT_FROM_MISSILES);
    }

    @Override
    public PrayerMode getPrayerMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public int getRegionId() {
        return 14162;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

}
