// Stand-in for ExoPlayer 2's ui.PlayerView (not served here): the view that shows a SimpleExoPlayer.
// It holds an AspectRatioFrameLayout with the SurfaceView that the player draws the video into, a
// buffering indicator (shown per setShowBuffering while the player is buffering) and a small
// controller (a play/pause button, content description "Play" / "Pause") that showController /
// hideController show and hide and a tap on the view toggles. Usable from layout XML; where the
// layout declares them, the attributes resize_mode (fit|fixed_width|fixed_height|fill|zoom),
// use_controller (boolean) and show_buffering (never|when_playing|always) are read by name.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Stacks a black aspect-ratio frame holding the player's SurfaceView, a centred spinner and a
 * bottom bar with a single play/pause button. One listener keeps the spinner and the button in
 * step with the attached player and feeds the video size to the frame. Unlike the library view, it
 * has no seek bar, time display, texture view option or artwork.
 */
public class PlayerView extends FrameLayout {

    public static final int SHOW_BUFFERING_NEVER = 0;
    public static final int SHOW_BUFFERING_WHEN_PLAYING = 1;
    public static final int SHOW_BUFFERING_ALWAYS = 2;

    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final ProgressBar bufferingView;
    private final LinearLayout controllerView;
    private final ImageButton playPauseButton;
    private final ComponentListener componentListener = new ComponentListener();

    private Player player;
    private boolean useController = true;
    private int showBuffering = SHOW_BUFFERING_NEVER;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        contentFrame = new AspectRatioFrameLayout(context);
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        bufferingView = new ProgressBar(context);
        bufferingView.setIndeterminate(true);
        bufferingView.setVisibility(View.GONE);
        addView(bufferingView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controllerView = new LinearLayout(context);
        controllerView.setOrientation(LinearLayout.HORIZONTAL);
        controllerView.setGravity(Gravity.CENTER);
        controllerView.setBackgroundColor(0x66000000);
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackgroundColor(Color.TRANSPARENT);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    } else {
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                    }
                }
            }
        });
        controllerView.addView(playPauseButton, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        controllerView.setVisibility(View.GONE);
        addView(controllerView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        updatePlayPauseButton();
        readAttributes(attrs);
    }

    /** Reads the few layout attributes by name, whatever their namespace (no styleable needed). */
    private void readAttributes(AttributeSet attrs) {
        // Attributes are matched by bare name in any namespace rather than through a styleable.
        // For the choice attributes, a word that is not in the list is tried as a number and
        // otherwise falls back to the default.
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (name == null || value == null) {
                continue;
            }
            switch (name) {
                case "resize_mode":
                    setResizeMode(choice(value, new String[]{"fit", "fixed_width", "fixed_height", "fill", "zoom"},
                            AspectRatioFrameLayout.RESIZE_MODE_FIT));
                    break;
                case "use_controller":
                    setUseController(!"false".equalsIgnoreCase(value) && !"0".equals(value));
                    break;
                case "show_buffering":
                    if ("true".equalsIgnoreCase(value)) {
                        setShowBuffering(SHOW_BUFFERING_WHEN_PLAYING);
                    } else if ("false".equalsIgnoreCase(value)) {
                        setShowBuffering(SHOW_BUFFERING_NEVER);
                    } else {
                        setShowBuffering(choice(value, new String[]{"never", "when_playing", "always"},
                                SHOW_BUFFERING_NEVER));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static int choice(String value, String[] names, int fallback) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        try {
            return Integer.decode(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Attaches the player (its video goes to this view's surface); null detaches. */
    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
            if (this.player instanceof SimpleExoPlayer) {
                SimpleExoPlayer old = (SimpleExoPlayer) this.player;
                old.removeVideoListener(componentListener);
                old.clearVideoSurfaceView(surfaceView);
            }
        }
        this.player = player;
        if (player != null) {
            if (player instanceof SimpleExoPlayer) {
                SimpleExoPlayer simple = (SimpleExoPlayer) player;
                simple.setVideoSurfaceView(surfaceView);
                simple.addVideoListener(componentListener);
            }
            player.addListener(componentListener);
        }
        updateBuffering();
        updatePlayPauseButton();
    }

    public Player getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }

    /** SHOW_BUFFERING_NEVER (0), SHOW_BUFFERING_WHEN_PLAYING (1) or SHOW_BUFFERING_ALWAYS (2). */
    public void setShowBuffering(int showBuffering) {
        this.showBuffering = showBuffering;
        updateBuffering();
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    public void showController() {
        if (useController) {
            updatePlayPauseButton();
            controllerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideController() {
        controllerView.setVisibility(View.GONE);
    }

    public boolean isControllerVisible() {
        return controllerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            return performClick();
        }
        return useController || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!useController) {
            return handled;
        }
        if (isControllerVisible()) {
            hideController();
        } else {
            showController();
        }
        return true;
    }

    private void updateBuffering() {
        boolean buffering = player != null && player.getPlaybackState() == Player.STATE_BUFFERING
                && (showBuffering == SHOW_BUFFERING_ALWAYS
                || (showBuffering == SHOW_BUFFERING_WHEN_PLAYING && player.getPlayWhenReady()));
        bufferingView.setVisibility(buffering ? View.VISIBLE : View.GONE);
    }

    private void updatePlayPauseButton() {
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE;
        playPauseButton.setImageResource(playing
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(playing ? "Pause" : "Play");
    }

    private final class ComponentListener implements Player.EventListener, VideoListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateBuffering();
            updatePlayPauseButton();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            updateBuffering();
            updatePlayPauseButton();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            contentFrame.setAspectRatio(height == 0 ? 0f : (width * pixelWidthHeightRatio) / height);
        }
    }
}
