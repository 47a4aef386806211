/*
 * Lazily creates one MediaPlayer for the R.raw.hint sound, shared by all callers and set to full
 * left and right volume.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.zenvenex.zhongben.R;

public class MediaUtil {
    private static MediaPlayer mMediaPlayer;

    public static MediaPlayer getInstance(Context context) {
        // Double-checked locking builds the player once, and contexts passed on later calls are
        // ignored.
        if (mMediaPlayer == null) {
            synchronized (MediaUtil.class) {
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayer.create(context, R.raw.hint);
                    mMediaPlayer.setVolume(1f, 1f);
                }
            }
        }

        return mMediaPlayer;
    }
}
