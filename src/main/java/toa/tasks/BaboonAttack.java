package toa.tasks;

import net.runelite.api.Actor;
import net.runelite.api.Prayer;

final class BaboonAttack {
    private final Actor baboon;
    private final Prayer style;
    private static int[] CONSTANTS;

    @Override
    public String toString() {
        return "BabboonPrayerHandler.BaboonAttack(baboon=" + this.getBaboon() + ", style=" + this.getStyle() + ")";
    }

    public Prayer getStyle() {
        return this.style;
    }

    public Actor getBaboon() {
        return this.baboon;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    public BaboonAttack(Actor baboon, Prayer style) {
        this.baboon = baboon;
        this.style = style;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isFalse(int i) {
        return i == 0;
    }

    static {
        initConstants();
    }

    @Override
    public boolean equals(Object o) {
        if (isSame(o, this)) {
            return CONSTANTS[1] != 0;
        } else if (isFalse(o instanceof BaboonAttack ? 1 : 0)) {
            return CONSTANTS[3] != 0;
        } else {
            BaboonAttack other = (BaboonAttack)o;
            Actor baboon = this.getBaboon();
            Actor otherBaboon = other.getBaboon();
            if (isNull(baboon)) {
                if (isNotNull(otherBaboon)) {
                    return CONSTANTS[3] != 0;
                }
            } else if (isFalse(baboon.equals(otherBaboon) ? 1 : 0)) {
                return CONSTANTS[3] != 0;
            }

            Prayer style = this.getStyle();
            Prayer otherStyle = other.getStyle();
            if (isNull(style)) {
                if (isNotNull(otherStyle)) {
                    return CONSTANTS[3] != 0;
                }
            } else if (isFalse(style.equals(otherStyle) ? 1 : 0)) {
                return CONSTANTS[3] != 0;
            }

            return CONSTANTS[1] != 0;
        }
    }

    @Override
    public int hashCode() {
        int PRIME = CONSTANTS[0];
        int result = CONSTANTS[1];
        Actor baboon = this.getBaboon();
        result *= CONSTANTS[0];
        result += isNull(baboon) ? CONSTANTS[2] : baboon.hashCode();
        Prayer style = this.getStyle();
        result *= PRIME;
        result += isNull(style) ? CONSTANTS[2] : style.hashCode();
        return result;
    }

    private static void initConstants() {
        CONSTANTS = new int[4];
        CONSTANTS[0] = 59;
        CONSTANTS[1] = " ".length();
        CONSTANTS[2] = 43;
        CONSTANTS[3] = 0;
    }
}
