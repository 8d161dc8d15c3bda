/*
 * Holds one target room and a set of seen rooms, added one at a time through addRoom and both
 * wiped by reset.
 */
package toa.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class TargetTracker {
    private Room target;
    /**
     * A set, so adding the same room twice keeps one entry.
     */
    private final Set<Room> rooms;

    public TargetTracker() {
        this.rooms = new HashSet<Room>();
    }

    public void addRoom(Room room) {
        this.rooms.add(room);
        "".length();
    }

    public void setTarget(Room target) {
        this.target = target;
    }

    public void reset() {
        this.rooms.clear();
        this.target = null;
    }

    public Room getTarget() {
        return this.target;
    }
}
