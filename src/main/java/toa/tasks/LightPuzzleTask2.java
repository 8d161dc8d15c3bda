/*
 * Solves a grid of eight lights set around an empty centre. After a lit object spawns or despawns,
 * the next game tick finds which of four scene corners holds the puzzle and reads the lit lights
 * into a bitmask. It XORs together a fixed toggle mask for each unlit light and turns the
 * resulting bits back into world tiles. moveToTarget walks to one of those tiles, and the next
 * change in lights marks the state dirty so the tiles are recomputed.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Solving light puzzle", register = true, priority = 5, blocking = true)
public class LightPuzzleTask2 extends BasePuzzleTask
{
  /**
   * Set by lit-object events and reset; cleared only once a start corner is found, so a failed
   * lookup is retried on the next tick.
   */
  private boolean dirty;
  /**
   * Bit i is set when light i is lit; -1 (all bits set) until the first read.
   */
  private int litBits;
  private Set<WorldPoint> solutionTiles;
  private static final int targetObjectId;
  /**
   * toggleMasks[i] is XORed in when light i is unlit; each bit j set in the result marks light j's
   * tile as one to step on.
   */
  private static final int[] toggleMasks;
  private static final int litObjectId;
  /**
   * Candidate scene coordinates of the top-left light; the grid extends toward +x and -y from it.
   */
  private static final Point[] lightTilePoints;
  private static int[] intConstants;

  static
  {
    initIntConstants();
    targetObjectId = intConstants[5];
    litObjectId = intConstants[3];
    lightTilePoints = new Point[] { new Point(intConstants[9], intConstants[10]),
                    new Point(intConstants[9], intConstants[11]),
                    new Point(intConstants[12], intConstants[10]),
                    new Point(intConstants[12], intConstants[11]) };

    toggleMasks = new int[] { intConstants[13],
                    intConstants[14], intConstants[15],
                    intConstants[16], intConstants[17],
                    intConstants[19], intConstants[21],
                    intConstants[23] };
  }

  @Inject
  protected LightPuzzleTask2(Client client, TaskContext taskContext, TOAConfig config, RoomState room)
  {
    super(client, taskContext, config, room);
    this.dirty = true;
    this.litBits = intConstants[0];
    this.solutionTiles = Collections.emptySet();
  }

  /**
   * Light i maps to grid cell i for i up to 3 and to i+1 after that, skipping centre cell 4. Cells
   * are two tiles apart: i=7 gives cell 8, offset (2,2), tile (x+4, y-4). Bit i is set when that
   * tile holds a game object with litObjectId.
   */
  private int computeLitBits(Tile[][] sceneTiles, Point start)
  {
    int bits = 0;

    for (int i = 0; i < 8; i++)
    {
      // 3x3 grid without its centre tile
      var lightIdx = i;
      if (i > 3)
      {
        lightIdx++;
      }


      int xOffset = lightIdx % 3;
      int yOffset = lightIdx / 3;

      var tile = sceneTiles[start.getX() + xOffset * 2][start.getY() - yOffset * 2];
      var isLit = Arrays.stream(tile.getGameObjects())
              .filter(Objects::nonNull)
              .mapToInt(TileObject::getId)
              .anyMatch(lit ->
              {
                return lit == litObjectId;
              });
      if (isLit)
      {
        bits |= 1 << i;
      }
    }

    return bits;

  }

  private void refreshPuzzle()
  {
    var scene = client.getScene();
    var sceneTiles = scene.getTiles()[client.getPlane()];
    var start = this.findStartCorner(sceneTiles);
    if (start == null)
    {
      return;
    }

    this.dirty = false;
    this.litBits = this.computeLitBits(sceneTiles, start);
    this.solutionTiles = computeTargetTiles(start);
  }

  /**
   * Example: if only light 0 is unlit, combinedToggle is 117 = 0b01110101, so bits 0, 2, 4, 5 and
   * 6 select cells 0, 2, 5, 6 and 7. With two unlit lights their masks are XORed, so shared bits
   * cancel. With all lights lit the set is empty.
   */
  private Set<WorldPoint> computeTargetTiles(Point start)
  {
    int combinedToggle = 0;
    for (int i = 0; i < 8; i++)
    {
      var mask = 1 << i;
      if ((this.litBits & mask) != mask)
      {
        combinedToggle ^= toggleMasks[i];
      }
    }

    var targets = new HashSet<WorldPoint>();
    for (int i = 0; i < 8; i++)
    {
      int mask = 1 << i;
      if ((combinedToggle & mask) == mask)
      {

        var lightIdx = i;
        if (i > 3)
        {
          lightIdx++;
        }

        int xOffset = lightIdx % 3;
        int yOffset = lightIdx / 3;
        // Uses the same cell offsets as computeLitBits, converting scene coordinates to world
        // points on the current plane.
        targets.add(WorldPoint.fromScene(client, start.getX() + xOffset * 2, start.getY() - yOffset * 2, client.getPlane()));
      }
    }
    return targets;
  }

  @Override
  public int getTargetX()
  {
    return TileObjects.getNearest(new int[] { targetObjectId }).getWorldX();
  }

  @Override
  public boolean moveToTarget()
  {
    // HashSet order is unspecified, so any remaining target may be picked; once it toggles, the
    // change in lights triggers a recompute.
    var targetTile = this.solutionTiles.stream().findFirst().orElse(null);
    if (targetTile == null)
    {
      return false;
    }

    Movement.setDestination(targetTile);
    return true;
  }

  @Override
  public void reset()
  {
    // Clears only the puzzle state, without calling room.reset as the base does.
    this.dirty = true;
    this.litBits = -1;
    this.solutionTiles = Collections.emptySet();
  }

  @Override
  public boolean isComplete()
  {
    // Complete when exactly eight lit objects are loaded, matching the eight lights in the grid.
    return TileObjects.getAll(new int[] { litObjectId }).size() == intConstants[4];
  }

  @Override
  public boolean isNpcInteractable()
  {
    // While no target object is interactable, the base execute falls back to
    // interactNearestObject.
    return TileObjects.getAll(new int[] { targetObjectId }).stream().anyMatch(Reachable::isInteractable);
  }

  @Subscribe
  public void onGameObjectSpawned(GameObjectSpawned arg)
  {
    var obj = arg.getGameObject();
    if (obj.getId() == litObjectId)
    {
      this.dirty = true;
    }
  }

  @Subscribe
  public void onGameObjectDespawned(GameObjectDespawned arg)
  {
    var obj = arg.getGameObject();
    if (obj.getId() == litObjectId)
    {
      this.dirty = true;
    }
  }

  @Subscribe
  public void onGameTick(GameTick arg)
  {
    // Rescans only when something changed and the puzzle is reachable, so ticks spent elsewhere do
    // no scene lookups.
    if ((!this.dirty || !this.isNpcInteractable()))
    {
      return;
    }

    this.refreshPuzzle();
  }

  /**
   * Returns the first candidate whose ground object has targetObjectId, or null, which leaves
   * dirty set for another try.
   */
  private Point findStartCorner(Tile[][] sceneTiles)
  {
    for (var point : lightTilePoints)
    {
      var tile = sceneTiles[point.getX()][point.getY()];
      var groundObj = tile.getGroundObject();
      if ((groundObj != null) && groundObj.getId() == targetObjectId)
      {
        return point;
      }
    }

    return null;
  }

  private static void initIntConstants()
  {
    intConstants = new int[24];
    intConstants[0] = (0 ^ 0xFFFFFFFF);
    intConstants[1] = " ".length();
    intConstants[2] = 0;
    intConstants[3] = 45384;
    intConstants[4] = 8;
    intConstants[5] = 45344;
    intConstants[6] = "   ".length();
    intConstants[7] = "  ".length();
    intConstants[8] = "    ".length();
    intConstants[9] = 36;
    intConstants[10] = 56;
    intConstants[11] = 44;
    intConstants[12] = 53;
    intConstants[13] = 117;
    intConstants[14] = 186;
    intConstants[15] = 205;
    intConstants[16] = 206;
    intConstants[17] = 115;
    intConstants[18] = 5;
    intConstants[19] = 179;
    intConstants[20] = 6;
    intConstants[21] = 93;
    intConstants[22] = 7;
    intConstants[23] = 174;
  }
}
