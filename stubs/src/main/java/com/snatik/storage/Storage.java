package com.snatik.storage;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the snatik Storage library, which no registry here serves: makes folders and
 * writes a bitmap to a file (PNG for a .png path, else JPEG).
 */
public class Storage {

    public Storage(Context context) {
    }

    /** Makes the folder; one that exists is emptied and made again when override is set. */
    public boolean createDirectory(String path, boolean override) {
        File dir = new File(path);
        if (dir.exists()) {
            if (!override) {
                return false;
            }
            delete(dir);
        }
        return dir.mkdirs();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public boolean createFile(String path, Bitmap bitmap) {
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
