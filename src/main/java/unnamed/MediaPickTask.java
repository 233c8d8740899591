/*
 * Runs off the main thread. It picks a file extension, streams the picked content URI into a new
 * file in MediaLocationPlugin.mediaDir, and posts the copy's absolute path, or an error, back
 * through mainHandler.
 */
package unnamed;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the document the user picked (request 8101 image, 8103 video) into the media folder and
 * answers its path on the main thread; a failure deletes the partial copy and answers an error.
 */
public final class MediaPickTask implements Runnable {
    public final int requestCode;
    public final MediaLocationPlugin plugin;
    public final Uri uri;
    public final MethodResult result;

    public MediaPickTask(final int requestCode, final MediaLocationPlugin plugin, final Uri uri, final MethodResult result) {
        this.requestCode = requestCode;
        this.plugin = plugin;
        this.uri = uri;
        this.result = result;
    }

    @Override
    public void run() {
        final var resolver = plugin.activity.getContentResolver();
        String extension = "mp4";
        // Videos (8103) are always saved as mp4. Other requests map the resolver's MIME type, so
        // image/png gives png, and fall back to jpg when the type or its mapping is unknown.
        if (requestCode != 8103) {
            final String type = resolver.getType(uri);
            extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (extension == null) {
                extension = "jpg";
            }
        }
        final var copy = new File(plugin.mediaDir, (requestCode == 8103 ? "video-" : "image-") + System.nanoTime() + "." + extension);
        try {
            plugin.mediaDir.mkdirs();
            // try-with-resources closes both streams before the answer is posted, so the returned
            // path points at a complete file.
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                // A null stream is turned into an exception so it takes the same delete-and-error
                // path as any other failure.
                if (in == null) {
                    throw new java.io.FileNotFoundException("Cannot open " + uri);
                }
                in.transferTo(out);
            }
            plugin.mainHandler.post(() -> result.success(copy.getAbsolutePath()));
        } catch (Exception exception) {
            copy.delete();
            // Some exceptions carry no message, so a fixed text keeps the error message non-null.
            final String message = exception.getMessage() != null ? exception.getMessage() : "Could not copy the picked file";
            plugin.mainHandler.post(() -> result.error("media", message, null));
        }
    }
}
