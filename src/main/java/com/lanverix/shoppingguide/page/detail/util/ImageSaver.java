/*
 * Saves a bitmap as a JPEG under the public pictures directory and reports the outcome with a
 * toast.
 */
package com.lanverix.shoppingguide.page.detail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lanverix.shoppingguide.ui.widget.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageSaver {

    /**
     * Writes the bitmap as a JPEG into the device's public pictures folder and tells the user
     * where it went (or that it failed).
     */
    public static void save(Context context, Bitmap bitmap, int quality, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName);
        // The folder must already exist or be created here; if neither holds, nothing is written
        // and the failure toast shows.
        boolean ok = dir.isDirectory() || dir.mkdirs();
        if (ok) {
            // The stream closes on every path, a file of the same name is overwritten, and any
            // exception counts as failure just like compress returning false.
            try (OutputStream out = new FileOutputStream(file)) {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (Exception e) {
                ok = false;
            }
        }
        ToastUtil.show(ok ? "图片已保存到 " + file.getAbsolutePath() : "图片保存失败");
    }
}
