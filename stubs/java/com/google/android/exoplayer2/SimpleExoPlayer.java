// Stand-in for ExoPlayer 2's SimpleExoPlayer (not served here). It really plays: prepare() hands the
// source's Uri to an android.media.MediaPlayer (a path or file: Uri as a path, http(s) with the
// User-Agent header, content: through the ContentResolver), the video goes to the SurfaceView of the
// PlayerView it is attached to, and the Player.EventListeners are told of every state change and
// error on the thread that made the player (the main thread).
//
// States: prepare -> STATE_BUFFERING, prepared -> STATE_READY (plays while playWhenReady), end of media
// without repeat -> STATE_ENDED, stop()/error -> STATE_IDLE. Repeat ONE loops the single item.
//
// Under Robolectric the platform player is ShadowMediaPlayer: a test registers the media it will be
// given, e.g. ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(5000, 0))
// for a local path, DataSource.toDataSource(context, uri, headers) for http(s), or
// ShadowMediaPlayer.setMediaInfoProvider(ds -> new MediaInfo(5000, 0)) for any; an unknown source
// ends in onPlayerError (TYPE_SOURCE) and STATE_IDLE.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the source's Uri through an android.media.MediaPlayer instead of ExoPlayer's own renderers
 * and extractors, so the supported formats, buffering events and errors are those of the platform
 * player. It holds one item at a time and has none of SimpleExoPlayer's volume, audio attribute or
 * playback parameter setters. It is built through its package-private constructor from a Context.
 */
public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceCallback();

    private MediaPlayer mediaPlayer;
    private MediaSource source;
    private boolean mediaPrepared;
    private boolean released;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private int repeatMode = REPEAT_MODE_OFF;
    private int videoScalingMode = C.VIDEO_SCALING_MODE_DEFAULT;
    private long pendingSeekMs = C.TIME_UNSET;
    private Timeline timeline = Timeline.EMPTY;

    private SurfaceHolder surfaceHolder;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // ---------------------------------------------------------------- listeners

    @Override
    public void addListener(EventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        if (listener != null) {
            videoListeners.addIfAbsent(listener);
        }
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    // ---------------------------------------------------------------- source and playback

    /** Opens the source (asynchronously): STATE_BUFFERING now, STATE_READY once it can play. */
    public void prepare(MediaSource mediaSource) {
        if (released || mediaSource == null) {
            return;
        }
        releaseMediaPlayer();
        source = mediaSource;
        pendingSeekMs = C.TIME_UNSET;
        if (!timeline.isEmpty()) {
            timeline = Timeline.EMPTY;
            for (EventListener l : listeners) {
                l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_RESET);
            }
        }

        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player == mediaPlayer) {
                    onMediaPrepared();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (player == mediaPlayer) {
                    onMediaCompleted();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (player == mediaPlayer) {
                    fail(ExoPlaybackException.createForRenderer(what, extra));
                }
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (player != mediaPlayer) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mediaPrepared) {
                    setLoading(true);
                    setState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mediaPrepared) {
                    setLoading(false);
                    setState(STATE_READY);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    for (VideoListener l : videoListeners) {
                        l.onRenderedFirstFrame();
                    }
                }
                return false;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                if (player == mediaPlayer) {
                    for (VideoListener l : videoListeners) {
                        // This always reports an unapplied rotation of 0 and a pixel ratio of 1,
                        // whereas ExoPlayer passes the values from the video's format.
                        l.onVideoSizeChanged(width, height, 0, 1f);
                    }
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                if (player == mediaPlayer) {
                    for (EventListener l : listeners) {
                        l.onSeekProcessed();
                    }
                }
            }
        });

        try {
            setDataSource(mp, mediaSource);
            mp.setLooping(repeatMode != REPEAT_MODE_OFF);
            applyScalingMode();
            attachDisplay();
            setLoading(true);
            setState(STATE_BUFFERING);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(ExoPlaybackException.createForSource(e));
        }
    }

    private void setDataSource(MediaPlayer mp, MediaSource mediaSource) throws IOException {
        Uri uri = mediaSource.getUri();
        if (uri == null) {
            throw new IOException("no Uri in the media source");
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            mp.setDataSource(uri.getPath());
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            mp.setDataSource(context, uri, mediaSource.getHeaders());
        } else {
            mp.setDataSource(context, uri);
        }
    }

    private void onMediaPrepared() {
        mediaPrepared = true;
        timeline = Timeline.single();
        for (EventListener l : listeners) {
            l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        for (EventListener l : listeners) {
            // This reports one track group and one selection whatever the media holds, while
            // ExoPlayer lists the actual audio, video and text tracks; listeners can read nothing
            // here but the length.
            l.onTracksChanged(new TrackGroupArray(1), new TrackSelectionArray(1));
        }
        if (pendingSeekMs != C.TIME_UNSET) {
            try {
                mediaPlayer.seekTo((int) pendingSeekMs);
            } catch (RuntimeException ignored) {
                // a seek the platform player refuses leaves the position at 0
            }
            pendingSeekMs = C.TIME_UNSET;
        }
        setLoading(false);
        if (playWhenReady) {
            startMedia();
        }
        setState(STATE_READY);
    }

    private void onMediaCompleted() {
        if (repeatMode != REPEAT_MODE_OFF) {
            // setLooping normally keeps this from being called; loop by hand if it is.
            try {
                mediaPlayer.seekTo(0);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            } catch (RuntimeException ignored) {
                // the next prepare starts over
            }
            for (EventListener l : listeners) {
                l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
            return;
        }
        setState(STATE_ENDED);
    }

    private void fail(final ExoPlaybackException error) {
        releaseMediaPlayer();
        setLoading(false);
        for (EventListener l : listeners) {
            l.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void startMedia() {
        try {
            mediaPlayer.start();
        } catch (RuntimeException e) {
            fail(ExoPlaybackException.createForUnexpected(e));
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && mediaPrepared && playbackState == STATE_READY) {
            if (playWhenReady) {
                startMedia();
            } else {
                try {
                    mediaPlayer.pause();
                } catch (RuntimeException ignored) {
                    // not playing: nothing to pause
                }
            }
        }
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(this.playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
            } catch (RuntimeException ignored) {
                // applied at the next prepare
            }
        }
        for (EventListener l : listeners) {
            l.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && mediaPrepared) {
            try {
                mediaPlayer.seekTo((int) Math.max(0, positionMs));
            } catch (RuntimeException ignored) {
                return;
            }
            for (EventListener l : listeners) {
                l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            }
            if (playbackState == STATE_ENDED) {
                if (playWhenReady) {
                    startMedia();
                }
                setState(STATE_READY);
            }
        } else {
            pendingSeekMs = Math.max(0, positionMs);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null && mediaPrepared) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (RuntimeException ignored) {
                return 0;
            }
        }
        return pendingSeekMs != C.TIME_UNSET ? pendingSeekMs : 0;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null && mediaPrepared) {
            int duration = safeDuration();
            return duration >= 0 ? duration : C.TIME_UNSET;
        }
        return C.TIME_UNSET;
    }

    private int safeDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
        applyScalingMode();
    }

    private void applyScalingMode() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVideoScalingMode(videoScalingMode);
            } catch (RuntimeException ignored) {
                // only valid once a data source is set; applied again at prepare
            }
        }
    }

    /** Back to STATE_IDLE; prepare() again to play. */
    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        // The platform player is released even when reset is false. Until the next prepare, the
        // position therefore reads 0, or the target of a seek made since, whereas ExoPlayer keeps
        // the current position after stop(false).
        releaseMediaPlayer();
        setLoading(false);
        if (reset) {
            source = null;
            pendingSeekMs = C.TIME_UNSET;
            if (!timeline.isEmpty()) {
                timeline = Timeline.EMPTY;
                for (EventListener l : listeners) {
                    l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_RESET);
                }
            }
        }
        setState(STATE_IDLE);
    }

    /** Frees the platform player; this player is not usable afterwards. */
    @Override
    public void release() {
        releaseMediaPlayer();
        setVideoSurfaceHolder(null);
        listeners.clear();
        videoListeners.clear();
        released = true;
        playbackState = STATE_IDLE;
        loading = false;
    }

    // ---------------------------------------------------------------- video output

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        setVideoSurfaceHolder(surfaceView == null ? null : surfaceView.getHolder());
    }

    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        if (surfaceView != null && surfaceView.getHolder() == surfaceHolder) {
            setVideoSurfaceHolder(null);
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder == holder) {
            return;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        surfaceHolder = holder;
        if (holder != null) {
            holder.addCallback(surfaceCallback);
        }
        attachDisplay();
    }

    /** Detaches the video output; the sound goes on. */
    public void clearVideoSurface() {
        setVideoSurfaceHolder(null);
    }

    private void attachDisplay() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (surfaceHolder != null) {
                Surface surface = surfaceHolder.getSurface();
                if (surface != null && surface.isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                    return;
                }
            }
            mediaPlayer.setDisplay(null);
        } catch (RuntimeException ignored) {
            // the surface went away meanwhile; the callback attaches the next one
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            attachDisplay();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setDisplay(null);
                } catch (RuntimeException ignored) {
                    // already detached
                }
            }
        }
    }

    // ---------------------------------------------------------------- internals

    private void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        mediaPrepared = false;
        if (mp != null) {
            try {
                mp.reset();
            } catch (RuntimeException ignored) {
                // releasing anyway
            }
            mp.release();
        }
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void setLoading(boolean isLoading) {
        if (loading == isLoading) {
            return;
        }
        loading = isLoading;
        for (EventListener l : listeners) {
            l.onLoadingChanged(isLoading);
        }
    }
}
