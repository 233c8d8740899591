/*
 * Runs one storage action for a cache context, encrypting values with AES-GCM under the context's
 * key, and reports back on the activity's UI thread. Actions not ending in "Cache" work on the
 * single "sealed" shared preferences entry: "read" decrypts it, and any other such action writes
 * or removes it. Actions ending in "Cache" need a valid customer id and act on a per-customer
 * file: readCache, writeCache, or otherwise clearing that file and the media directory. Each
 * exception, the failed requirement checks included, ends in an ErrorRunnable instead of a result.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.AtomicFile;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

public final class SealedPreferencesTask implements Runnable {
    public final CacheContext context;
    public final String action;
    public final String customerId;
    public final String payload;
    /**
     * Cleartext for the preferences write path; null removes the stored entry instead of writing
     * one.
     */
    public final String plainText;
    public final MethodResult callback;

    public SealedPreferencesTask(String action, String customerId, CacheContext cacheContext, String payload, String plainText, MethodResult callback) {
        this.action = action;
        this.customerId = customerId;
        this.context = cacheContext;
        this.payload = payload;
        this.plainText = plainText;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String str = this.action;
        boolean req1;

        CacheContext cacheContext = this.context;
        SharedPreferences prefs = cacheContext.prefs;
        Activity context_ = cacheContext.activity;
        final MethodResult callback = this.callback;

        // Stays null for writes, clears, and a missing entry or file, so those callbacks carry
        // null.
        String text = null;

        try {
            if (!str.endsWith("Cache")) {
                if (str.equals("read")) {
                    // Stored as base64(iv) + "." + base64(ciphertext)
                    String sealed = prefs.getString("sealed", null);
                    // A missing entry is not an error: text stays null and the success callback
                    // still runs.
                    if (sealed != null) {
                        List split = StringSplitter.split(sealed, new char[]{'.'});
                        // Base64 output contains no dots, so a value written by this code always
                        // splits into exactly two parts; anything else goes to the error callback.
                        if (split.size() == 2) {
                            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                            // NO_WRAP is the same flag the write path uses. With a
                            // 128-bit tag, doFinal throws if the tag does not verify, so tampered
                            // or wrong-key data goes to the error callback.
                            cipher.init(Cipher.DECRYPT_MODE, cacheContext.getKey(), new GCMParameterSpec(128, Base64.decode((String) split.get(0), Base64.NO_WRAP)));
                            byte[] data = Base64.decode((String) split.get(1), Base64.NO_WRAP);
                            String output = new String(cipher.doFinal(data), Charsets.UTF_8);
                            text = output;
                        } else {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }
                } else {
                    // Every action other than "read" reaches this branch, so an unknown name also
                    // behaves as a write.
                    String sealed = this.plainText;
                    if (sealed != null) {
                        boolean req = false;
                        // Length is counted in UTF-16 chars, and only 1 to 65536 is allowed, so an
                        // empty string fails rather than being stored.
                        if (1 <= sealed.length() && sealed.length() < 65537) {
                            req = true;
                        }

                        if (!req) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }

                    SharedPreferences.Editor editor = prefs.edit();
                    if (sealed == null) {
                        editor.remove("sealed");
                    } else {
                        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        // No IV is passed, so the cipher picks a fresh one for each write. getIV
                        // reads it back so it can be stored in front of the ciphertext.
                        cipher.init(Cipher.ENCRYPT_MODE, cacheContext.getKey());
                        byte[] iv = cipher.getIV();
                        String ivEncoded = Base64.encodeToString(iv, Base64.NO_WRAP);

                        byte[] data = sealed.getBytes(Charsets.UTF_8);
                        byte[] encrypted = cipher.doFinal(data);
                        String value = ivEncoded + "." + Base64.encodeToString(encrypted, Base64.NO_WRAP);
                        editor.putString("sealed", value);
                    }

                    // commit writes synchronously and returns false on failure. That failure is
                    // turned into an exception so the error callback fires instead of success.
                    if (!editor.commit()) {
                        throw new IllegalStateException("Check failed.");
                    }
                }

                context_.runOnUiThread(new CallbackDispatcher(cacheContext, callback, text, 1));
                return;
            }

            final String cId = this.customerId;
            if (cId != null) {
                // Only lowercase hex digits and hyphens, exactly 36 of them, can pass. The id
                // therefore cannot carry a slash or a dot, and the file name below stays inside
                // the cache directory.
                Pattern uuid = Pattern.compile("^[a-f0-9-]{36}$");
                Matcher matcher = uuid.matcher(cId);
                req1 = matcher.matches();
            } else {
                req1 = false;
            }

            if (req1) {
                File cacheDir = new File(context_.getFilesDir(), "customer-cache-v2");
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    throw new IllegalStateException("Check failed.");
                }

                File file = new File(cacheDir, cId + ".sealed");
                AtomicFile cacheFile = new AtomicFile(file);

                if (str.equals("readCache")) {
                    File baseFile = cacheFile.getBaseFile();
                    boolean exists = baseFile.exists();

                    if (!exists) {
                        text = null;
                    } else {
                        File baseFile1 = cacheFile.getBaseFile();
                        // The largest file writeCache can produce is 12 + 8388608 + 16 = 8388636
                        // bytes, under this cap. Larger files are refused before readFully loads
                        // them into memory.
                        if (baseFile1.length() > 8388672L) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        byte[] data = cacheFile.readFully();

                        // Cache file layout: 12-byte IV, then ciphertext with 16-byte tag. An
                        // empty value seals to the IV and the tag alone.
                        if (data.length < 16 + 12) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }

                        byte[] iv = ByteArrays.copyOfRange(data, 0, 12);
                        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        cipher.init(Cipher.DECRYPT_MODE, cacheContext.getKey(), new GCMParameterSpec(128, iv));

                        byte[] ciphertext = ByteArrays.copyOfRange(data, 12, data.length);
                        String output = new String(cipher.doFinal(ciphertext), Charsets.UTF_8);
                        text = output;
                    }
                    context_.runOnUiThread(new CallbackDispatcher(cacheContext, callback, text, 0));
                    return;
                }

                if (str.equals("writeCache")) {
                    String data = this.payload;
                    if (data != null) {
                        byte[] bytes = data.getBytes(Charsets.UTF_8);
                        boolean req = false;

                        // The cap of 8388608 applies to UTF-8 bytes, not characters. Unlike the
                        // preferences write, an empty payload is allowed here.
                        if (bytes.length <= 8388608) {
                            req = true;
                        }

                        if (!req) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }

                        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        cipher.init(Cipher.ENCRYPT_MODE, cacheContext.getKey());
                        // AtomicFile writes to a separate file and replaces the base file only in
                        // finishWrite, so a failure partway through leaves the old cache in place.
                        FileOutputStream stream = cacheFile.startWrite();

                        try {
                            stream.write(cipher.getIV());
                            byte[] encrypted = cipher.doFinal(bytes);
                            stream.write(encrypted);
                            cacheFile.finishWrite(stream);
                        } catch (Exception err) {
                            // failWrite discards the partial output, and rethrowing sends the
                            // failure to the outer catch and so to the error callback.
                            cacheFile.failWrite(stream);
                            throw err;
                        }
                    } else {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                } else {
                    // Any other cache action clears this cache file and the media directory
                    cacheFile.delete();
                    File mediaDir = new File(context_.getFilesDir(), "media");
                    // Canonical paths resolve symbolic links. The check below refuses to clear
                    // anything unless the resolved media directory sits directly inside the files
                    // directory.
                    File canonical = mediaDir.getCanonicalFile();

                    File parentCanonical = canonical.getParentFile();
                    File filesCanonical = context_.getFilesDir().getCanonicalFile();

                    if (!FileUtils.isSameDirectory(parentCanonical, filesCanonical)) {
                        throw new IllegalStateException("Check failed.");
                    }

                    File[] files = canonical.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            File fileCanonical = f.getCanonicalFile();
                            // Each entry is also resolved and deleted only if it is a plain file
                            // directly inside the media directory, so links leading elsewhere and
                            // subdirectories are left alone.
                            if (FileUtils.isSameDirectory(fileCanonical.getParentFile(), canonical)) {
                                // A failed delete counts as an error only if the file still exists
                                // afterwards, so a file removed in the meantime does not fail the
                                // clear.
                                if (fileCanonical.isFile() && !fileCanonical.delete() && fileCanonical.exists()) {
                                    throw new IllegalStateException("Check failed.");
                                }
                            }
                        }
                    }
                }

                context_.runOnUiThread(new CallbackDispatcher(cacheContext, callback, text, 0));
                return;
            }

            // Any "Cache" action with a missing or malformed customer id ends here.
            throw new IllegalArgumentException("Failed requirement.");

        } catch (Exception e) {
            // Validation, crypto, file and preferences failures all report through the same
            // ErrorRunnable with code 13.
            context_.runOnUiThread(new ErrorRunnable(13, cacheContext, callback));
            return;
        }
    }
}
