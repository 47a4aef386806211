// Stand-in for Umeng share's UMImage: an image (here a drawable resource) to go with a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Keeps no image, unlike Umeng's, which holds the resource to send.
     */
    public UMImage(Context context, int resId) {
    }
}
