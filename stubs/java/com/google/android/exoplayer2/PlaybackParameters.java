// Stand-in for ExoPlayer 2's PlaybackParameters (not served here): speed and pitch, reported to
// Player.EventListener.onPlaybackParametersChanged. The stand-in player always plays at 1x.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
