package gg.normetro.autotoa.overlay.debug;

import toa.tasks.LootTracker;
import toa.tasks.Consumable;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

@Singleton
public class DebugOverlay extends OverlayPanel {
    private final SquireAutoTOA plugin;
    private final LootTracker statsSource;
    private static String[] labels;
    private static int[] constants;
    private final TaskManager taskManager;

    static {
        initConstants();
        initLabels();
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXor(String cipherText, String key) {
        cipherText = new String(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder s = new StringBuilder();
        char[] keys = key.toCharArray();
        int j = constants[0];

        for (char c : cipherText.toCharArray()) {
            s.append((char) (c ^ keys[j % keys.length]));
            j++;
        }

        return String.valueOf(s);
    }

    // Decrypts Base64 text with a key derived from the digest of the given key
    private static String decryptAes(String cipherText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Inject
    protected DebugOverlay(SquireAutoTOA plugin, LootTracker statsSource) {
        this.plugin = plugin;
        this.taskManager = plugin.getManager();
        this.statsSource = statsSource;

        setPosition(OverlayPosition.TOP_LEFT);
        setPriority(OverlayPriority.LOW);
    }

    private static void initLabels() {
        labels = new String[constants[8]];
        labels[constants[0]] = decodeXor("", "");
        labels[constants[1]] = decryptDes("", "");
        labels[constants[2]] = decodeXor("", "");
        labels[constants[3]] = decryptAes("", "");
        labels[constants[4]] = decryptAes("", "");
        labels[constants[5]] = decryptAes("", "");
        labels[constants[6]] = decryptAes("", "");
        labels[constants[7]] = decryptDes("", "");
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = (0x75 ^ 0x4B) & ~(0x45 ^ 0x7B);
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = (0x38 ^ 0x3C);
        constants[5] = (0xB9 ^ 0xBC);
        constants[6] = 0x59 ^ 0x4C ^ (0x12 ^ 1);
        constants[7] = 0x3A ^ 0x3D;
        constants[8] = 108 + 45 - 151 + 146 ^ 109 + 115 - 184 + 116;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (plugin.isPaintDisabled()) {
            return null;
        }

        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(labels[constants[0]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[constants[1]]).right(Time.format(duration)).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[constants[2]]).right(labels[constants[3]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[constants[4]]).right(taskManager.getCurrentTask()).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[constants[5]]).right(String.valueOf(plugin.getPrefixMatchCount())).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[constants[6]]).right(String.valueOf(plugin.getContainsMatchCount())).build());
        panelComponent.getChildren().add(LineComponent.builder().left(labels[constants[7]]).right(String.valueOf(plugin.getStreakCount())).build());

        for (Consumable consumable : statsSource.getItemCounts().keySet()) {
            panelComponent.getChildren()
                    .add(LineComponent.builder()
                            .left(consumable.toString())
                            .right(statsSource.getItemCounts().get(consumable).toString())
                            .build());
        }

        return super.render(graphics);
    }

    // DES decryption of Base64 text, keyed with the first bytes of the key's digest
    private static String decryptDes(String cipherText, String key) {
        try {
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
