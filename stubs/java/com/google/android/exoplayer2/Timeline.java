// Stand-in for ExoPlayer 2's Timeline (not served here). The stand-in player plays one item at a
// time, so its timeline is either empty or a single window with the item's duration (C.TIME_UNSET
// while unknown).
package com.google.android.exoplayer2;

public final class Timeline {

    public static final Timeline EMPTY = new Timeline(0, C.TIME_UNSET);

    private final int windowCount;
    private final long durationMs;

    Timeline(int windowCount, long durationMs) {
        this.windowCount = windowCount;
        this.durationMs = durationMs;
    }

    static Timeline single(long durationMs) {
        return new Timeline(1, durationMs);
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    public int getWindowCount() {
        return windowCount;
    }

    /** Duration of the single window in milliseconds, or C.TIME_UNSET. */
    public long getDurationMs() {
        return durationMs;
    }
}
