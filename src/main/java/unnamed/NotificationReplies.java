/*
 * Groups helpers used around chat notifications: one named thread for notification I/O, the extras
 * a reply intent copies, and the owner id read from shared preferences. It also seals text with
 * AES-GCM under Android Keystore keys. encrypt always uses ALIAS, while key and decrypt take an
 * alias, so CacheContext reaches its own key through the same code. deleteSealedFiles empties the
 * history folder.
 */
package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Shared pieces of chat notifications and their replies: the reply executor, the data keys a reply
 * intent carries, the stored owner, and the sealed per-conversation history (AES-GCM with a key kept
 * in the Android Keystore).
 */
public final class NotificationReplies {
    public static final String ALIAS = "diz_notification_private_v1";
    /**
     * A single thread runs notification file work one task at a time, in the order it was
     * submitted.
     */
    public static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("diz-notification-io"));
    public static final List replyExtraKeys = ArrayUtils.listOf(new String[]{"recipient_id", "conversation_id", "target_id", "notification_id", "sender_id", "sender_name", "store_id", "title", "body"});
    /**
     * Shares PushNotificationManager's pattern, so replies accept exactly the ids that pushes use.
     */
    public static final TextPattern uuidPattern = PushNotificationManager.UUID_PATTERN;

    public static String getOwner(Context context) {
        return SharedUtils.preferences(context).getString("owner", null);
    }

    /** Base64 of the 12-byte IV followed by the ciphertext and tag. */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(ALIAS));
        // The cipher supplies the IV, which is written in front of the ciphertext so decrypt can
        // read it back from the first 12 bytes.
        byte[] iv = cipher.getIV();
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String sealed, String alias) throws Exception {
        byte[] data = Base64.decode(sealed, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV and the rest is ciphertext plus a 16-byte tag. For
        // example, 40 decoded bytes give a 12-byte IV and 28 bytes to doFinal, 12 of them text.
        // Input shorter than 12 bytes throws before any decryption.
        cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }

    /** The key under alias, made on first use. */
    static synchronized SecretKey key(String alias) throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore is opened with load(null), since it takes no stream or password.
        store.load(null);
        Key key = store.getKey(alias, null);
        if (key instanceof SecretKey) return (SecretKey) key;
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        // The key is 256-bit AES for GCM without padding; the Keystore keeps the key material and
        // returns a handle.
        return generator.generateKey();
    }

    public static void deleteSealedFiles(Context context) {
        File[] files = new File(context.getFilesDir(), "diz_notification_history").listFiles();
        // A null listing, from a missing or unreadable folder, means there is nothing to delete;
        // only the files go and the folder stays.
        if (files != null) for (File file : files) file.delete();
    }
}
