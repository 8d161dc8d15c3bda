/*
 * Drives a puzzle room. execute does one of three things. If the puzzle can't be reached, it goes
 * on through the nearest matching object. Otherwise it uses a named object east of the player, or
 * it records the column of a lone marker object in the shared RoomState and moves on only while
 * the subclass's target X lies past that column. Subclasses supply getTargetX and moveToTarget and
 * may override isComplete and isNpcInteractable. Object names, action labels and the log format
 * come from a static string table filled at class load.
 */
package toa.tasks;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

public abstract class BasePuzzleTask extends BaseTask
{
  /**
   * Filled once by initStringConstants: index 2 names the fallback object, 3 its action, 4 and 5
   * the east-side object and its action, 0 the action used on it and 1 the log format.
   */
  private static String[] stringConstants;
  private static int[] intConstants;
  protected final RoomState room;
  protected static final int taskId;

  static {
    // The integers are filled first because taskId reads intConstants[0]; swapping the two calls
    // would read a null array.
    initIntConstants();
    initStringConstants();
    taskId = intConstants[0];
  }

  protected BasePuzzleTask(Client game, TaskContext taskContext, TOAConfig config, RoomState room)
  {
    super(game, taskContext, config);
    this.room = room;
  }

  private static void initStringConstants()
  {
    stringConstants = new String[6];
    stringConstants[0] = decodeXorString("", "");
    stringConstants[1] = decodeXorString("", "");
    stringConstants[2] = decryptAesString("", "");
    stringConstants[3] = decodeXorString("", "");
    stringConstants[4] = decodeXorString("", "");
    stringConstants[5] = decryptAesString("", "");
  }

  /**
   * Hashes the key with MessageDigest and uses the digest bytes as the cipher key. It then
   * Base64-decodes str, decrypts it in mode 2 (Cipher.DECRYPT_MODE) and reads the result as UTF-8.
   * Any exception is printed and yields null.
   */
  private static String decryptAesString(String str, String key)
  {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(2, keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  /**
   * Base64-decodes str to UTF-8 text, then XORs each char with the key, which repeats cyclically:
   * with a three-char key, positions 0, 3 and 6 all use key[0]. Non-empty decoded text needs a
   * non-empty key, since i % 0 throws ArithmeticException.
   */
  private static String decodeXorString(String str, String key)
  {
    str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder res = new StringBuilder();
    char[] keyChars = key.toCharArray(); char[] strChars = str.toCharArray();
    for (int i = 0; i < strChars.length; i++)
    {
      char ch = strChars[i];
      res.append((char)(ch ^ keyChars[(i % keyChars.length)]));
    }
    return String.valueOf(res);
  }

  /**
   * Returning false keeps the inherited isNpcInteractable true, so execute never takes the
   * fallback unless a subclass overrides one of them.
   */
  @Override
  public boolean isComplete()
  {
    return false;
  }

  @Override
  public boolean interactNearestObject()
  {
    var obj = TileObjects.getNearest(new String[] { stringConstants[2] });
    if (obj == null || !Reachable.isInteractable(obj))
    {
      return false;
    }

    obj.interact(stringConstants[3]);
    return true;
  }

  @Override
  public void reset()
  {
    // Clears the shared room progress, including the column stored through moveTo.
    room.reset();
  }

  @Override
  public boolean isNpcInteractable()
  {
    return !isComplete();
  }

  @Override
  public int getRegionId()
  {
    return taskId;
  }

  @Override
  public ConfigStorageBox<EquipmentSetup> getGearConfig()
  {
    return config.rangedP2Warden();
  }

  public abstract int getTargetX();

  public abstract boolean moveToTarget();

  @Override
  public boolean execute()
  {
    // the puzzle is out of reach: use the object that leads on to it
    if (!isNpcInteractable())
    {
      return interactNearestObject();
    }

    // Only objects with a larger world X than the player count, so ones already passed are
    // ignored.
    var lightObjectInLight = TileObjects.getNearest(obj -> obj.getName().equals(stringConstants[4]) && obj.hasAction(new String[] { stringConstants[5] }) && obj.getWorldX() > client.getLocalPlayer().getWorldX());
    if (lightObjectInLight != null)
    {
      lightObjectInLight.interact(stringConstants[0]);
      return true;
    }
    var light = TileObjects.getNearest(obj -> (obj.getId() == 45335) && (obj.getWorldX() > client.getLocalPlayer().getWorldX()));
    if (light == null)
    {
      return false;
    }

    // no second object in the same column: remember this column
    if (TileObjects.getNearest(obj -> (obj.getId() == 45335) && obj.getWorldX() == light.getWorldX() && obj != light) == null)
    {
      Log.info(stringConstants[1], new Object[] { Integer.valueOf(light.getWorldX()) });
      room.moveTo(light.getWorldX());
    }

    // The && short-circuits, so moveToTarget runs only while the target column is east of the
    // recorded one. For example, target X 3670 against current X 3660 moves; equal values return
    // false.
    return ((getTargetX() > room.getCurrentX()) && moveToTarget());
  }

  private static void initIntConstants() {
    intConstants = new int[9];
    intConstants[0] = 14162;
    intConstants[1] = "".length();
    intConstants[2] = " ".length();
    intConstants[3] = "  ".length();
    intConstants[4] = "   ".length();
    intConstants[5] = 45335;
    intConstants[6] = 4;
    intConstants[7] = 5;
    intConstants[8] = 6;
  }
}
