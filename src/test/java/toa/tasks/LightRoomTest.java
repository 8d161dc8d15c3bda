package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

// The Het light puzzle room (region 14674): the puzzle, the pickaxe, and the room's hooks before the puzzle is on.
class LightRoomTest
{
	@Test
	void lightPuzzleWorksAMirrorOfTheBoard()
	{
		Raid raid = new Raid(facts("light-puzzle.txt")).start();

		List<String> actions = raid.tick();

		assertTrue(actions.get(0).startsWith(mirrorAt(34, 32)), actions.get(0));
	}

	@Test
	void theMostValuableGroundItemIsTakenOnceTheStatueIsUsed()
	{
		Raid raid = new Raid("region 14674", "instance", "player 30 30 0", "object 45468 31 31", "varbit 14440 1",
			"grounditem 1001 31 30", "grounditem 1002 36 36", "price 1001 5", "price 1002 10").start();

		assertEquals(List.of(raid.client.getTileItems().get(1) + ": null"), raid.tick());
	}

	@Test
	void pickaxeIsGrabbedBeforeTheSealIsMined()
	{
		Raid raid = new Raid(facts("pickaxe.txt")).start();

		List<String> actions = raid.tick();
		assertEquals("Grabbing Pickaxe", raid.plugin.getManager().getCurrentTask());
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("GameObject 45468 "), actions.get(0));

		assertTrue(raid.tick().get(0).startsWith("NPC 11707 "));
	}

	@Test
	void beforeThePuzzleTheStatueIsUsedOnlyWhileTheSealIsInReach()
	{
		Raid raid = new Raid("region 14674", "instance", "player 30 30 0", "object 45468 31 31", "varbit 14440 1", "npc 11706 25 25");

		List<String> actions = raid.run(GrabPickaxeTask.class);
		assertEquals(1, actions.size());
		assertTrue(actions.get(0).startsWith("GameObject 45468 "), actions.get(0));

		raid.lay("remove npc 11706");
		assertEquals(List.of(), raid.run(GrabPickaxeTask.class));
	}

	private static String mirrorAt(int x, int y)
	{
		WorldPoint tile = PuzzleBoard.TWO_MIRRORS.toWorldPoint(new Point(x, y));
		return "GameObject 45455 at " + tile.getX() + "," + tile.getY() + ":";
	}

	static String[] facts(String file)
	{
		try
		{
			return Files.readAllLines(Path.of(LightRoomTest.class.getResource("/akkha/" + file).toURI())).toArray(new String[0]);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
