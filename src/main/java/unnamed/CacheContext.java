/*
 * Keeps the cache channel's preferences, executor and channel, and seals strings with an AES-GCM
 * key held in the Android Keystore. readSealed and writeSealed store one token in the "diz_sealed"
 * preferences as base64 IV, a dot, then base64 ciphertext. The constructor binds the channel to a
 * MethodChannelHandler of kind 2 that receives this context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mimezo.business.MainActivity;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The cache channel's state: its preferences, the executor SealedPreferencesTask runs on, and the
 * Keystore key that seals both the "sealed" preference and the per-owner cache files.
 */
public final class CacheContext {
    /**
     * Keys are made and fetched through NotificationReplies.key, under this alias rather than the
     * one that seals notification history.
     */
    static final String KEY_ALIAS = "diz_sealed_storage";
    public final MainActivity activity;
    public final SharedPreferences prefs;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final EventSink channel;
    /**
     * CallbackDispatcher and ErrorRunnable check this before answering; volatile so a close on one
     * thread is seen on the UI thread.
     */
    public volatile boolean closed;

    public CacheContext(MainActivity activity, EventSink channel) {
        this.activity = activity;
        this.prefs = preferences(activity);
        this.channel = channel;
        channel.setHandler(new MethodChannelHandler(2, this));
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("diz_sealed", Context.MODE_PRIVATE);
    }

    public SecretKey getKey() throws GeneralSecurityException, IOException {
        return key();
    }

    /** The AES key under KEY_ALIAS in the Android Keystore, made there on first use. */
    static SecretKey key() throws GeneralSecurityException, IOException {
        return NotificationReplies.key(KEY_ALIAS);
    }

    /**
     * The refresh token the cache channel's `write` sealed (base64(iv) + "." + base64(ciphertext)),
     * or null when none is stored. Throws when the stored value does not decrypt.
     */
    public static String readSealed(Context context) throws GeneralSecurityException, IOException {
        String sealed = preferences(context).getString("sealed", null);
        if (sealed == null) return null;
        // A limit of -1 keeps trailing empty parts. "a.b." therefore splits into three parts and
        // is rejected; the default split would give two and pass.
        String[] parts = sealed.split("\\.", -1);
        if (parts.length != 2) throw new GeneralSecurityException("Malformed sealed value");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // GCM verifies the 128-bit tag before returning anything, so a tampered value or one
        // sealed under another key throws instead of yielding wrong text.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), Charsets.UTF_8);
    }

    /** Seals token as the `sealed` preference the way `write` does; null removes it. */
    public static void writeSealed(Context context, String token) throws GeneralSecurityException, IOException {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (token == null) {
            editor.remove("sealed");
        } else {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is given, so the cipher makes a fresh one on every write; it is read back with
            // getIV and stored in front of the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] encrypted = cipher.doFinal(token.getBytes(Charsets.UTF_8));
            editor.putString("sealed", Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + "."
                    + Base64.encodeToString(encrypted, Base64.NO_WRAP));
        }
        // commit writes at once and reports failure, which becomes an IOException so the caller
        // learns the token was not stored.
        if (!editor.commit()) throw new IOException("Sealed preference not saved");
    }
}
