package com.lanverix.shoppingguide.page.detail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageSaver {

    /**
     * Writes the bitmap as a JPEG into the device's public pictures folder and tells the user
     * where it went (or that it failed). Returns the file, or null on failure.
     */
    public static File save(Context context, Bitmap bitmap, int quality, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName);
        boolean ok = bitmap != null && (dir.isDirectory() || dir.mkdirs());
        if (ok) {
            try (OutputStream out = new FileOutputStream(file)) {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (Exception e) {
                ok = false;
            }
        }
        Toast.makeText(context, ok ? "图片已保存到 " + file.getAbsolutePath() : "图片保存失败", Toast.LENGTH_SHORT).show();
        return ok ? file : null;
    }
}
