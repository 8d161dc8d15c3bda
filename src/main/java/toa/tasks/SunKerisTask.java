package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using sun keris special", priority = 1500)
public class SunKerisTask extends AutoToaTask {
   private final LootTracker lootTracker;
   private final SquireAutoTOA toa;
   @Inject
   protected TOAConfig config;
   private static String[] strings;
   private static int[] ints;

   private static void initStrings() {
      strings = new String[1];
      strings[0] = decryptDes("btYznHJPCTc=", "vDuFG");
   }

   private static boolean isEqual(int a, int b) {
      return a == b;
   }

   static {
      initInts();
      initStrings();
   }

   private static boolean notEqual(int a, int b) {
      return a != b;
   }

   private static boolean isAtLeast(int a, int b) {
      return a >= b;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   // Decodes an encrypted string constant (DES, key taken from the MD5 of the passphrase).
   private static String decryptDes(String encoded, String passphrase) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(passphrase.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[9], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isGreater(int a, int b) {
      return a > b;
   }

   @Inject
   protected SunKerisTask(Client client, SquireAutoTOA toa, LootTracker lootTracker) {
      super(client);
      this.toa = toa;
      this.lootTracker = lootTracker;
   }

   // Fills the constant table used in place of literals.
   private static void initInts() {
      ints = new int[10];
      ints[0] = (64 + 133 - 134 + 81 ^ 87 + 141 - 212 + 142) & (116 + 42 - 14 + 8 ^ 21 + 83 - 13 + 59 ^ -" ".length());
      ints[1] = -(~0x844 & 0x4845) & (~0x1206 & 0x7fef);
      ints[2] = 0xc5 ^ 0xa1;
      ints[3] = 0x39 ^ 7 ^ (0x7a ^ 0x67);
      ints[4] = -(~0x20a0 & 0x62e6) & (~0 & 0x6fef);
      ints[5] = 32 + 30 - 22 + 88 ^ 143 + 56 - 134 + 109;
      ints[6] = 0x4d ^ 0x56;
      ints[7] = " ".length();
      ints[8] = 0xc7 ^ 0x99 ^ (0x35 ^ 0x63);
      ints[9] = "  ".length();
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   public boolean run() {
      NPC npc = this.toa.findNearestNpc();
      if (isNotNull(npc) && isNonZero(npc.getName().contains(strings[0]) ? 1 : 0) && isNonZero(this.config.dehydration() ? 1 : 0)) {
         return ints[0] != 0;
      } else if (isNonZero(isInToaHub() ? 1 : 0) && isZero(isNpcAttacking() ? 1 : 0)) {
         if (isAtLeast(getVarp(), ints[1]) && isLessThan(Combat.getSpecEnergy(), ints[2]) && isGreater(Combat.getCurrentHealth(), ints[3])) {
            return ints[0] != 0;
         } else if (isEqual(getVarp(), ints[4])) {
            return ints[0] != 0;
         } else if (notEqual(getVarp(), ints[4]) && isNonZero(Inventory.contains(item -> Consumable.AMBROSIA.matches(item.getId())) ? 1 : 0)) {
            return ints[0] != 0;
         } else {
            this.toa.setTier(ints[5]);
         }
      }

      if (isNonZero(isNpcAttacking() ? 1 : 0)) {
         this.toa.setTier(ints[6]);
      }

      if (isGreater(Combat.getCurrentHealth(), this.toa.getTier())) {
         this.toa.resetState();
         return ints[0] != 0;
      } else {
         return this.handleTurn();
      }
   }

   private static boolean isLessThan(int a, int b) {
      return a < b;
   }
}
