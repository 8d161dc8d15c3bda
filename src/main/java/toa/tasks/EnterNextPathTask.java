package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(priority = 20, blocking = true, name = "Entering next path")
public class EnterNextPathTask extends AutoToaTask {

  private final TargetTracker roomTracker;
  private final TOAConfig config;

  @Inject
  protected EnterNextPathTask(Client client, TargetTracker roomTracker, TOAConfig config) {
    super(client);
    this.roomTracker = roomTracker;
    this.config = config;
  }

  @Override
  public boolean run() {
    if (!isInMapRegion(CONSTANTS[0])) {
      return false;
    }

    Room[] rooms = { config.firstRoom(), config.secondRoom(), config.thirdRoom(), config.fourthRoom() };

    // Enter the first configured room whose path object is nearby
    for (Room room : rooms) {
      TileObject pathObj = TileObjects.getNearest(room.getPathObjectId());
      if (pathObj == null) {
        roomTracker.addRoom(room);
        continue;
      }

      pathObj.interact(STRINGS[0]);
      return true;
    }

    TileObject portal = TileObjects.getNearest(STRINGS[1]);
    if (portal != null) {
      portal.interact(STRINGS[2]);
      return true;
    }

    return false;
  }

  private static final int[] CONSTANTS = new int[7];
  private static final String[] STRINGS = new String[3];
  private static final int REGION_ID;

  static {
    initConstants();
    initStrings();
    REGION_ID = CONSTANTS[0];
  }

  private static void initConstants() {
    CONSTANTS[0] = ~0x482d & 0x7F7d;
    CONSTANTS[1] = (0x32 ^ 0x6a) & ~(0x7b ^ 0x23);
    CONSTANTS[2] = 0x70 ^ 0xc ^ (0x25 ^ 0x5d);
    CONSTANTS[3] = " ".length();
    CONSTANTS[4] = "  ".length();
    CONSTANTS[5] = "   ".length();
    CONSTANTS[6] = 0x8e ^ 0xc6 ^ (0x2f ^ 0x6f);
  }

  private static String decryptAes(final String encData, final String secretKey) {
    try {
      final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
      final Cipher cipher = Cipher.getInstance("");
      cipher.init(CONSTANTS[4], key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void initStrings() {

    STRINGS[0] = decryptAes("", "");

    STRINGS[1] = decodeBase64Xor("", "");

    STRINGS[2] = decryptDes("", "");
  }

  private static String decryptDes(final String data, final String key) {
    try {
      final SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), CONSTANTS[6]), "DES");
      final Cipher cipher = Cipher.getInstance("DES");
      cipher.init(CONSTANTS[4], secret);
      return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static String decodeBase64Xor(String input, final String key) {
    input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    final StringBuilder sb = new StringBuilder();
    final char[] keyArray = key.toCharArray();
    int keyIndex = CONSTANTS[1];
    for (char c : input.toCharArray()) {
      sb.append((char) ((int) c ^ (int) keyArray[keyIndex % keyArray.length]));
      keyIndex++;
    }
    return String.valueOf(sb);
  }
}
