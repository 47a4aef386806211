// Stand-in for ImageSelector's (com.yuyh.library.imgsel) ImageLoader: how the selector shows an image.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
