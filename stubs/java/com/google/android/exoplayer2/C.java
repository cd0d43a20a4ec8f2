// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.C (not served here): the constants the app
// and the other stand-in classes read. The scaling modes carry android.media.MediaPlayer's values, since
// the stand-in player hands them on to MediaPlayer.setVideoScalingMode.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;

public final class C {

    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Scale the video to fit the surface, keeping its aspect ratio. */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    /** Scale the video to fill the surface, cropping what does not fit. */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
    public static final int VIDEO_SCALING_MODE_DEFAULT = VIDEO_SCALING_MODE_SCALE_TO_FIT;

    private C() {
    }
}
