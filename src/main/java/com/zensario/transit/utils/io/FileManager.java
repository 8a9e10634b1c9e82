/*
 * Reads and writes whole files as UTF-8 text with blocking streams, and stores long and int values
 * in private SharedPreferences files named by the caller. Input and output failures are printed
 * and swallowed: writeToFile returns normally, and readFileContent returns an empty string. Every
 * stream is closed in a finally block through close(), which tolerates a stream that never opened.
 */
package com.zensario.transit.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helper class to do operations on regular files/directories and on shared preferences.
 */
@Singleton
public class FileManager {

    /**
     * Looked up once. Every write encodes with it and every read decodes with it, so text comes
     * back in the same encoding it was stored in.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Inject
    public FileManager() {
    }

    /**
     * Writes a file to disk, replacing what it held. This method is blocking and should not run
     * on the UI thread.
     *
     * @param file The file to write to disk.
     * @param fileContent The string to write.
     */
    public void writeToFile(File file, String fileContent) {
        // Declared outside the try so that the finally block can close it. It stays null if the
        // FileOutputStream constructor throws, and close() skips a null stream.
        OutputStream out = null;
        try {
            // false means truncate, so the old content is replaced rather than appended to. A null
            // fileContent throws NullPointerException, which is not an IOException and is not
            // caught here.
            out = new FileOutputStream(file, false);
            out.write(fileContent.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Reads the content of a file. This method is blocking and should not run on the UI thread.
     *
     * @param file The file to read from.
     * @return the content of the file, or "" when it does not exist or cannot be read.
     */
    public String readFileContent(File file) {
        // A missing file answers an empty string without opening a stream.
        if (!file.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length when the stream is opened, so bytes added
            // after that point are not read.
            byte[] content = new byte[(int) file.length()];
            int read = 0;
            while (read < content.length) {
                // read() may return fewer bytes than asked for, so the loop continues from the
                // current offset. For example, a 10-byte file read as 6 bytes and then 4 bytes
                // ends with read at 10.
                int count = in.read(content, read, content.length - read);
                // -1 means the stream ended before the buffer filled, for example because the file
                // shrank. Only the bytes read so far are decoded.
                if (count < 0) break;
                read += count;
            }
            return new String(content, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Returns a boolean indicating whether this file can be found on the underlying file system.
     */
    public boolean exists(File file) {
        return file.exists();
    }

    /**
     * Write a value to a user preferences file.
     *
     * @param context {@link android.content.Context} to retrieve android user preferences.
     * @param preferenceFileName A file name representing where data will be written to.
     * @param key A string for the key that will be used to retrieve the value in the future.
     * @param value A long representing the value to be inserted.
     */
    public void writeToLongPreferences(Context context, String preferenceFileName, String key, long value) {
        SharedPreferences.Editor editor = preferences(context, preferenceFileName).edit();
        editor.putLong(key, value);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, so a following get already sees the new value.
        editor.apply();
    }

    /**
     * Get a value from a user preferences file; 0 when nothing was written.
     */
    public long getFromLongPreferences(Context context, String preferenceFileName, String key) {
        // A stored 0 and a missing key both answer 0.
        return preferences(context, preferenceFileName).getLong(key, 0);
    }

    /**
     * Write an int value to a user preferences file.
     */
    public void writeToIntPreferences(Context context, String preferenceFileName, String key, int value) {
        SharedPreferences.Editor editor = preferences(context, preferenceFileName).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Get an int value from a user preferences file; Integer.MIN_VALUE means nothing was written.
     */
    public int getFromIntPreferences(Context context, String preferenceFileName, String key) {
        // MIN_VALUE marks a missing key, so a stored Integer.MIN_VALUE also reads as missing.
        return preferences(context, preferenceFileName).getInt(key, Integer.MIN_VALUE);
    }

    private static SharedPreferences preferences(Context context, String preferenceFileName) {
        // The same file name always opens the same preferences, and MODE_PRIVATE limits them to
        // this app.
        return context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
    }

    private static void close(java.io.Closeable closeable) {
        // The null check covers a stream whose constructor failed. A failing close() is printed
        // rather than thrown, so it cannot replace the outcome of the try block.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
