// Stand-in for the TakePhoto helper (take a photo or pick one from the gallery): with no camera or
// gallery app here, show() lists the images in the external Pictures folder and hands back the
// picked one as a file:// URI string.
package com.zhui.takephoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class TakePhoto {
    public interface onPictureSelected {
        void select(String path);
    }

    private final Context context;
    private onPictureSelected listener;

    public TakePhoto(Context context) {
        this.context = context;
    }

    /** Offers the gallery; the gallery here is the Pictures folder. */
    public TakePhoto needSelect() {
        return this;
    }

    /** Offers the camera; a photo taken here would land in the Pictures folder too. */
    public TakePhoto needTake() {
        return this;
    }

    public TakePhoto setOnPictureSelected(onPictureSelected listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] found = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        final File[] images = found == null ? new File[0] : found;
        Arrays.sort(images);
        String[] names = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            names[i] = images[i].getName();
        }
        new AlertDialog.Builder(context)
                .setTitle("选择图片")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.select(Uri.fromFile(images[which]).toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
