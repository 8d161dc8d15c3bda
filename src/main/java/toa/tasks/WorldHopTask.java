package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Hopping to different world", priority = 1000, blocking = true, register = true)
public class WorldHopTask extends ToaTask {
  private static String[] stringConstants;
  private static int[] intConstants;

  static {
    initIntConstants();
    initStringConstants();
  }

  private static void initIntConstants() {
    intConstants = new int[13];
    intConstants[0] = 0;
    intConstants[1] = ~0x7505 & 0x775f;
    intConstants[2] = 3;
    intConstants[3] = 0x3040040;
    intConstants[4] = -" ".length() - -"  ".length();
    intConstants[5] = " ".length() << " ".length();
    intConstants[6] = 4;
    intConstants[7] = 40;
    intConstants[8] = 5;
    intConstants[9] = 6;
    intConstants[10] = 600;
    intConstants[11] = 7;
    intConstants[12] = 8;
  }

  private static String decryptDesNoKey(String encryptedJson, String key) {
    try {
      // Derive the secret key from a digest of the key string
      SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

      // Decrypt the string using the shared secret
      Cipher cipher = Cipher.getInstance("");
      cipher.init(Cipher.DECRYPT_MODE, secretKey);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedJson.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static String decryptDesWithKey(String encryptedJson, String key) {
    try {
      // Derive the secret key from a digest of the key string
      SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[12]), "DES");

      // Decrypt the string using the shared secret
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, secretKey);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedJson.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static String decryptXorBase64(String encryptedJson, String key) {
    encryptedJson = new String(Base64.getDecoder().decode(encryptedJson.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder sb = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int keyIndex = intConstants[0];

    char[] messageChars = encryptedJson.toCharArray();
    for (int i = intConstants[0], k = messageChars.length; i < k; i++) {
      // XOR each character of the message with the current character of the key
      sb.append((char) (messageChars[i] ^ keyChars[keyIndex % keyChars.length]));
      keyIndex++;
    }
    return String.valueOf(sb);
  }

  private static void initStringConstants() {
    stringConstants = new String[intConstants[11]];
    stringConstants[intConstants[0]] = decryptDesNoKey("", "");
    stringConstants[intConstants[4]] = decryptDesWithKey("", "");
    stringConstants[intConstants[5]] = decryptXorBase64("", "");
    stringConstants[intConstants[2]] = decryptDesNoKey("", "");
    stringConstants[intConstants[6]] = decryptDesWithKey("", "");
    stringConstants[intConstants[8]] = decryptXorBase64("", "");
    stringConstants[intConstants[9]] = decryptDesNoKey("", "");
  }

  @Inject
  protected WorldHopTask(Client client, TOAConfig config) {
    super(client, config);
  }

  private World lastWorld;

  @Override
  public boolean executeTask() {
    if (config.disableHopping()) {
      return intConstants[0] != 0;
    }

    if (Game.getState() != GameState.LOGGED_IN) {
      return intConstants[0] != 0;
    }

    if (Widgets.isVisible(Widgets.get(intConstants[1], intConstants[2]))) {
      return intConstants[0] != 0;
    }

    if (Widgets.isVisible(client.getWidget(intConstants[3]))) {
      return intConstants[0] != 0;
    }
    if (Bank.isOpen()) {
      return intConstants[0] != 0;
    }

    if (!config.loadout().selected(BankLoadout.class).needsToBank()) {
      lastWorld = Worlds.getCurrentWorld();
      return intConstants[0] != 0;
    }

    Log.info(stringConstants[intConstants[0]]);
    World currentWorld = Worlds.getCurrentWorld();

    if (currentWorld == null) {
      Log.info(stringConstants[intConstants[4]]);
      return intConstants[5] != 0;
    }

    if (lastWorld != null && currentWorld.getId() != lastWorld.getId()) {
      Log.info(stringConstants[intConstants[5]]);
      return intConstants[0] != 0;
    }

    World nextWorld = pickWorld(currentWorld);
    if (nextWorld == null) {
      Log.info(stringConstants[intConstants[2]]);
      return intConstants[5] != 0;
    }

    if (!Worlds.isHopperOpen()) {
      Log.info(stringConstants[intConstants[6]]);
      Worlds.openHopper();
      return intConstants[5] != 0;
    }

    sleep(intConstants[7]);

    lastWorld = currentWorld;
    Worlds.hopTo(nextWorld);
    Log.info(stringConstants[intConstants[8]]);

    return intConstants[5] != 0;
  }

  private World pickWorld(World currentWorld) {
    String worldsHopping = config.worldsHopping();
    if (worldsHopping.isEmpty()) {
      World world = Worlds.getRandom(candidate -> candidate.getId() != currentWorld.getId()
              && candidate.isNormal()
              && candidate.isMembers()
              && Objects.equals(candidate.getLocation(), currentWorld.getLocation())
              && candidate.getPlayerCount() < intConstants[10]);
      if (world == null) {
        world = Worlds.getRandom(candidate -> candidate.getId() != currentWorld.getId()
                && candidate.isNormal()
                && candidate.isMembers()
                && Objects.equals(candidate.getLocation(), currentWorld.getLocation()));

        if (world == null) {
          world = Worlds.getRandom(candidate -> candidate.getId() != currentWorld.getId()
                  && candidate.isNormal());
        }
      }
      return world;
    } else {
      String[] worlds = worldsHopping.split(stringConstants[intConstants[9]]);
      return Worlds.getRandom(world -> world.getId() != currentWorld.getId()
              && Stream.of(worlds).anyMatch(it -> String.valueOf(world.getId()).equals(it)));
    }
  }
}
