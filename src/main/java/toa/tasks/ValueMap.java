/*
 * Collects non-null values under string keys and joins them in toString into one string whose
 * separators come from a static string table. That table is filled once at class load by three
 * decoding helpers. toString handles Strings, Integers, Booleans, nested ValueMaps and arrays; a
 * value of any other type adds only its key and the separators. Entry order follows HashMap
 * iteration, which is unspecified.
 */
package toa.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ValueMap {
    private final HashMap<String, Object> values = new HashMap<>();

    void put(final String key, final Object value) {
        // A null value is ignored, so any value already stored under the key stays, while a
        // non-null value replaces it.
        if (value != null) {
            values.put(key, value);
        }
    }

    private String quote(final String in) {
        // Concatenating the empty literals returns the same text, and a null key becomes the text
        // "null".
        return "" + in + "";
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        final Set<Map.Entry<String, Object>> cachedEntries = values.entrySet();
        builder.append(stringTable[0]);
        int i = 0;
        for (final Map.Entry<String, Object> entry : cachedEntries) {
            final Object value = entry.getValue();
            builder.append(quote(entry.getKey())).append(stringTable[1]);
            if (value instanceof String) {
                builder.append(quote(String.valueOf(value)));
            } else if (value instanceof Integer) {
                // The Integer goes through its decimal text and back, so the appended digits match
                // the value.
                builder.append(Integer.valueOf(String.valueOf(value)));
            } else if (value instanceof Boolean) {
                builder.append(value);
            } else if (value instanceof ValueMap) {
                builder.append(value.toString());
            } else if (value.getClass().isArray()) {
                builder.append(stringTable[2]);
                int len = Array.getLength(value);
                for (int j = 0; j < len; j++) {
                    // Slot 3 goes between elements and slot 4 after the last one; for three
                    // elements the output is e0, 3, e1, 3, e2, 4, and an empty array adds only
                    // slots 2 and 5.
                    builder.append(Array.get(value, j).toString())
                            .append(j != len - 1 ? stringTable[3] : stringTable[4]);
                }
                builder.append(stringTable[5]);
            }
            // i counts the entries written so far; the last entry ends with slot 6 and every
            // earlier one with slot 7, while an empty map yields only slot 0.
            builder.append(++i == cachedEntries.size() ? stringTable[6] : stringTable[7]);
        }
        return String.valueOf(builder);
    }

    // index constants used for the string table
    private static int[] intTable;
    static {
        // This static block comes before the stringTable block, and Java runs static initialisers
        // in textual order, so intTable exists when initStringTable indexes it.
        initIntTable();
    }

    private static void initIntTable() {
        intTable = new int[9];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
    }

    private static String[] stringTable;
    static {
        initStringTable();
    }

    private static void initStringTable() {
        // intTable[8] is 8, so the table has slots 0 to 7, each of which is filled below.
        stringTable = new String[intTable[8]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[2]] = xorDecode("", "");
        stringTable[intTable[3]] = decryptDes("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = xorDecode("", "");
        stringTable[intTable[6]] = decryptWithKey("", "");
        stringTable[intTable[7]] = decryptWithKey("", "");
    }

    /**
     * The key's digest becomes the secret key, the Base64-decoded input is decrypted, and the
     * result is read as UTF-8; on any exception the trace is printed and null is returned, which
     * toString would append as "null".
     */
    private static String decryptWithKey(final String in, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(final String encoded, final String key) {
        // The Base64 input is decoded to UTF-8 text, and each character is XORed with the key
        // character at j modulo the key length; with a three-character key, character 4 uses key
        // character 1.
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder output = new StringBuilder();
        for (int i = 0, j = 0; i < decoded.toCharArray().length; i++, j++) {
            output.append((char) (decoded.toCharArray()[i] ^ key.toCharArray()[j % key.toCharArray().length]));
        }
        return String.valueOf(output);
    }

    private static String decryptDes(final String encoded, final String key) {
        try {
            // Arrays.copyOf cuts the digest down to 8 bytes, or pads it with zeros if it is
            // shorter, to match the DES key length.
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            // Any failure is printed and null is stored in that table slot.
            e.printStackTrace();
            return null;
        }
    }
}
