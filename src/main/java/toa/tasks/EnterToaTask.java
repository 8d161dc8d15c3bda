package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Entering TOA")
public class EnterToaTask extends ToaTask {
  private static final int objectId = 46089;
  private static String[] stringConstants;
  private static int[] intConstants;

  static {
    initIntConstants();
    initStringConstants();
  }

  private static void initIntConstants() {
    intConstants = new int[6];
    intConstants[0] = 1;
    intConstants[1] = 0;
    intConstants[2] = 46089;
    intConstants[3] = -" ".length() + "   ".length();
    intConstants[4] = 96 >> 5;
    intConstants[5] = "  ".length() << 2;
  }

  private static String decryptXorBase64(String encryptedJson, String key) {
    encryptedJson = new String(Base64.getDecoder().decode(encryptedJson.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder sb = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int keyIndex = intConstants[1];

    char[] messageChars = encryptedJson.toCharArray();
    for (int i = intConstants[1], k = messageChars.length; i < k; i++) {
      // XOR each character of the message with the current character of the key
      sb.append((char) (messageChars[i] ^ keyChars[keyIndex % keyChars.length]));
      keyIndex++;
    }
    return String.valueOf(sb);
  }

  private static String decryptDes(String encryptedJson, String key) {
    try {
      // Derive the secret key from a digest of the key string
      SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");

      // Decrypt the string using the shared secret
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, secretKey);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedJson.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void initStringConstants() {
    stringConstants = new String[intConstants[4]];
    stringConstants[intConstants[1]] = decryptXorBase64("", "");
    stringConstants[intConstants[0]] = decryptDes("", "");
    stringConstants[intConstants[3]] = decryptXorBase64("", "");
  }

  @Inject
  protected SquireAutoTOA autoToa;

  @Inject
  protected EnterToaTask(Client client, TOAConfig config) {
    super(client, config);
  }

  @Override
  public boolean executeTask() {
    TileObject ladder = TileObjects.getNearest(objectId);
    if (ladder == null) {
      return intConstants[1] != 0;
    }

    if (config.loadout().selected(BankLoadout.class).needsToBank()) {
      return intConstants[1] != 0;
    }

    if (!Tabs.isOpen(Tab.INVENTORY)) {
      Tabs.open(Tab.INVENTORY);

      return intConstants[0] != 0;
    }

    if (Magic.getCurrentSpellBook() != SpellBook.ANCIENT) {
      Log.info(stringConstants[intConstants[1]]);
      autoToa.forceStop();
      return intConstants[1] != 0;
    }

    if (Dialog.canContinue()) {
      Dialog.continueSpace();

      return intConstants[0] != 0;
    }

    if (Dialog.isViewingOptions()) {
      Dialog.chooseOption(new String[]{stringConstants[intConstants[0]]});
      return intConstants[0] != 0;
    }

    ladder.interact(stringConstants[intConstants[3]]);

    return intConstants[0] != 0;
  }
}
