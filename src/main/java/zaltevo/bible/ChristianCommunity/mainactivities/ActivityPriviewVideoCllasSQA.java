/*
 * Plays a video from the "video_url" extra in ExoPlayer as a full-screen preview that starts at
 * once and repeats without end. onCreate builds the player and media source, onStop pauses
 * playback, onStart and onRestart resume it, and onDestroy releases the player. Without extras the
 * activity closes before any player is made, and the null checks in the lifecycle methods cover
 * that case. The player event callbacks are all left empty.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import zaltevo.bible.ChristianCommunity.R;

public class ActivityPriviewVideoCllasSQA extends AppCompatActivity implements Player.EventListener{
    private PlayerView playerView;
    private String videoUrl;
    private SimpleExoPlayer player;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_view_priview);

        final Bundle extras = getIntent().getExtras();
        // Finishing and returning here leaves player null, which the later lifecycle methods check
        // before using it.
        if (extras != null) {
            videoUrl = extras.getString("video_url");
        } else {
            finish();
            return;
        }

        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        //set up video player
        playerView = findViewById(R.id.playerview);
        // Creates a player with the default track selector; the media source below reads the URL
        // through a data source factory whose user agent is built from the app name.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        final DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        final ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));
        // The view fills its frame and the video is scaled to fit with cropping, so the frame
        // holds no empty bands.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        player.prepare(mediaSource);
        // REPEAT_MODE_ONE restarts the same video each time it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.addListener(this);
        player.setPlayWhenReady(true);//autoplay
        playerView.setPlayer(player);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Pauses without releasing, so returning to the screen resumes from the same position.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The listener is removed before release, and the field is cleared so the null checks
            // skip any later lifecycle calls.
            player.removeListener(this);
            player.release();
            player = null;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The remaining listener callbacks are empty, so player events, errors included, cause no
     * action here.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
