// Stand-in for ExoPlayer 2's video.VideoListener (not served here): how the stand-in PlayerView learns
// the video's size (to set its aspect ratio) and when the first frame is up (to hide its buffering
// indicator). SimpleExoPlayer.addVideoListener registers one.
package com.google.android.exoplayer2.video;

public interface VideoListener {

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}
