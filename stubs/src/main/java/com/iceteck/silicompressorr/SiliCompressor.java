package com.iceteck.silicompressorr;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for SiliCompressor, which no registry here serves: images are written again as JPEG at
 * quality 80 in the cache folder "silicompressor"; videos, as no served package compresses them,
 * are copied into the destination folder.
 */
public class SiliCompressor {

    private final Context context;

    public SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public Bitmap getCompressBitmap(String imageUri) throws IOException {
        return getCompressBitmap(imageUri, false);
    }

    /** Returns the image as read back from its compressed JPEG file. */
    public Bitmap getCompressBitmap(String imageUri, boolean deleteSourceImage) throws IOException {
        Uri uri = Uri.parse(imageUri);
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + imageUri);
        }
        File dir = new File(context.getCacheDir(), "silicompressor");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Re-encodes the image at its full size with no scaling, whereas SiliCompressor's own
            // compression also shrinks the image's dimensions.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        if (deleteSourceImage) {
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                context.getContentResolver().delete(uri, null, null);
            } else {
                new File(uri.getPath()).delete();
            }
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    public String compressVideo(Uri videoUri, String destinationDir) throws IOException {
        return copy(context.getContentResolver().openInputStream(videoUri), destinationDir);
    }

    public String compressVideo(String videoPath, String destinationDir) throws IOException {
        return copy(new FileInputStream(videoPath), destinationDir);
    }

    /**
     * The video is copied byte for byte with no transcoding, so the output is as large as the
     * input, unlike the library, which makes a smaller file.
     */
    private static String copy(InputStream source, String destinationDir) throws IOException {
        File file = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = source; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
