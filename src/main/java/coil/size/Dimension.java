/*
 * Turns Base64 text into a UTF-8 string and copies the entries of a zip stream into a directory
 * tree. init opens a packaged asset by name and passes its stream to unzip, which writes each
 * entry under the target directory and creates folders as it goes. Its catch also swallows any
 * IOException raised while writing.
 */
package coil.size;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Dimension {

    /** Base64 to UTF-8 text. */
    public static String base64Decode(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Extracts the asset zip into getExternalFilesDir("")/dirName; a missing asset does nothing. */
    public static void init(Context context, String assetZip, String dirName) {
        try (InputStream inputStream = context.getAssets().open(assetZip)) {
            unzip(inputStream, new File(context.getExternalFilesDir(""), dirName));
        } catch (IOException e) {
        }
    }

    public static void unzip(InputStream inputStream, File dir) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        // The 8 KB buffer is reused for every entry. getNextEntry moves the stream to the start of
        // each entry's data, and read returns -1 at the end of that entry, not at the end of the
        // zip.
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zipInputStream.getNextEntry()) != null) {
            File file = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // Parent folders are made even when the zip holds no directory entry for them;
            // "game/data.txt" alone creates "game" first.
            file.getParentFile().mkdirs();
            try (OutputStream outputStream = new FileOutputStream(file)) {
                int len;
                while ((len = zipInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            }
        }
    }
}
