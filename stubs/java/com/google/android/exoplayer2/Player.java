// Stand-in for ExoPlayer 2's Player interface (not served here): the playback states, repeat modes and
// the EventListener callbacks of the 2.9-era API that the app overrides (onTimelineChanged with a
// manifest argument, onSeekProcessed ...). Every callback has an empty default so a listener can
// override only the ones it needs.
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** No source, or stopped, or failed. */
    int STATE_IDLE = 1;
    /** Preparing the source or waiting for data. */
    int STATE_BUFFERING = 2;
    /** Able to play at once; plays while getPlayWhenReady() is true. */
    int STATE_READY = 3;
    /** Played to its end (only without repeat). */
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;

    int TIMELINE_CHANGE_REASON_PREPARED = 0;
    int TIMELINE_CHANGE_REASON_RESET = 1;

    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    int DISCONTINUITY_REASON_SEEK = 1;

    /** Told of the player's changes, on the thread that made the player (the main thread). */
    interface EventListener {
        default void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekProcessed() {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** True while the media actually advances (READY and playWhenReady). */
    boolean isPlaying();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void seekTo(long positionMs);

    long getCurrentPosition();

    /** Duration in milliseconds, or C.TIME_UNSET while unknown. */
    long getDuration();

    void stop();

    void stop(boolean reset);

    void release();
}
