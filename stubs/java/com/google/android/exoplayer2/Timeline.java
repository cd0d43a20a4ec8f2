// Stand-in for ExoPlayer 2's Timeline (not served here). The stand-in player plays one item at a
// time, so its timeline is either empty or a single window.
package com.google.android.exoplayer2;

public final class Timeline {

    public static final Timeline EMPTY = new Timeline(0);

    private final int windowCount;

    Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    static Timeline single() {
        return new Timeline(1);
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }
}
