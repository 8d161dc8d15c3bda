package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import net.runelite.api.Client;

@TaskDesc(name = "Preventing Logout")
public class PreventLogoutTask extends Task {
    @Inject
    private Client client;

    private long idleThreshold;
    private static int[] CONSTANTS;

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private long randomDelay() {
        return (long)this.clampDelay(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000.0));
    }

    // Sends a backspace press, release and typed event to the game canvas
    private void sendKeyPresses() {
        final KeyEvent pressed = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.CONSTANTS[2], System.currentTimeMillis(), PreventLogoutTask.CONSTANTS[3], PreventLogoutTask.CONSTANTS[4]);
        this.client.getCanvas().dispatchEvent(pressed);
        final KeyEvent released = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.CONSTANTS[5], System.currentTimeMillis(), PreventLogoutTask.CONSTANTS[1], PreventLogoutTask.CONSTANTS[4]);
        this.client.getCanvas().dispatchEvent(released);
        final KeyEvent typed = new KeyEvent(this.client.getCanvas(), PreventLogoutTask.CONSTANTS[6], System.currentTimeMillis(), PreventLogoutTask.CONSTANTS[1], KeyEvent.VK_UNDEFINED, '\b');
        this.client.getCanvas().dispatchEvent(typed);
    }

    private double clampDelay(final double n) {
        return Math.max(1.0, Math.min(13000.0, n));
    }

    private static int compare(final long n, final long n2) {
        return (n < n2 ? -1 : (n == n2 ? 0 : 1));
    }

    public boolean run() {
        if (isNonZero(this.isIdle() ? 1 : 0)) {
            this.idleThreshold = this.randomDelay();
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(this::sendKeyPresses);
            executor.shutdown();
            return PreventLogoutTask.CONSTANTS[0] != 0;
        }
        return PreventLogoutTask.CONSTANTS[1] != 0;
    }

    // True when the smaller of keyboard and mouse idle ticks has reached the threshold
    private boolean isIdle() {
        int idleTicks = this.client.getKeyboardIdleTicks();
        if (isLess(this.client.getMouseIdleTicks(), idleTicks)) {
            idleTicks = this.client.getMouseIdleTicks();
        }
        boolean idle;
        if (isNonNegative(compare(idleTicks, this.idleThreshold))) {
            idle = PreventLogoutTask.CONSTANTS[0] != 0;
        }
        else {
            idle = PreventLogoutTask.CONSTANTS[1] != 0;
        }
        return idle;
    }

    private static void initConstants() {
        final int[] b = new int[7];
        b[0] = " ".length();
        b[1] = 0;
        b[2] = 401; // KeyEvent.KEY_PRESSED
        b[3] = 1024;
        b[4] = 8; // backspace key code
        b[5] = 402; // KeyEvent.KEY_RELEASED
        b[6] = 400; // KeyEvent.KEY_TYPED
        CONSTANTS = b;
    }

    static {
        initConstants();
    }
}
