// Stand-in for ExoPlayer 2's ExoPlaybackException (not served here): the error that the stand-in
// player hands to Player.EventListener.onPlayerError when android.media.MediaPlayer cannot open or
// play the source.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The source could not be opened or read (bad Uri, I/O error, unknown media). */
    public static final int TYPE_SOURCE = 0;
    /** The platform player failed while decoding or rendering. */
    public static final int TYPE_RENDERER = 1;
    /** Anything else. */
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public ExoPlaybackException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(Exception cause) {
        return new ExoPlaybackException(TYPE_SOURCE, String.valueOf(cause), cause);
    }

    public static ExoPlaybackException createForRenderer(int what, int extra) {
        return new ExoPlaybackException(TYPE_RENDERER, "MediaPlayer error what=" + what + " extra=" + extra, null);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
        return new ExoPlaybackException(TYPE_UNEXPECTED, String.valueOf(cause), cause);
    }
}
