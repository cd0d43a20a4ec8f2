/*
 * Shows a paged list of music items for one category and lets the user preview one item and pick
 * it. When the category id is 0, the list comes from the fragment arguments and no first network
 * load is made. Otherwise pages come from a Retrofit call. Scrolling to the bottom appends a null
 * placeholder row, raises pageOffset and fetches the next page; the response handler removes that
 * placeholder and inserts the new rows. Tapping a row downloads its audio to a fixed file with
 * PRDownloader, then plays it in a full-screen dialog through one shared ExoPlayer. Confirming
 * returns the item's title and id as the activity result. musicList, pageOffset, canLoadMore and
 * itemCountBeforeLoad are shared by the scroll listener, the refresh path and the response
 * callbacks.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterMusicListDf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.pojolocals.DataMusicList;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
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
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener so the error view can call refreshList as a retry.
 */
public class FragmentMusicList extends Fragment implements View.OnClickListener {

    private AdapterMusicListDf musicAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout loaderLayout;
    private View errorLayout;
    private ImageView errorImage;
    private TextView headerText;
    private TextView retryText;

    /**
     * Holds the latest list request, so a refresh and onDestroy can cancel it; each fetchMusicList
     * call replaces it.
     */
    private Call<DataMusicList> musicCall;
    /**
     * The "app_pref" store supplies the user id and token; a response with code 100 clears all of
     * it.
     */
    private SharedPreferences prefs;

    /**
     * Reassigned from each preview dialog's layout when the download completes.
     */
    PlayerView playerView;
    SimpleExoPlayer player;

    /**
     * Read from the arguments. 0 means the list was passed in and setUserVisibleHint makes no
     * first load; the value is also sent with each request and is part of the auth string.
     */
    private int categoryId = 0;
    private String categoryName = "";
    /**
     * The last row tapped. The download and dialog callbacks read this field when they run, not a
     * copy taken at tap time.
     */
    DataMusicList.MusicDataList selectedMusic = null;

    private String fallbackTitle = "";
    private String fallbackSubtitle = "";
    private String fallbackCategory = "";
    private String fallbackArtist = "";
    /**
     * Replaced in onViewCreated by the stored values, or by "x" when a key is missing.
     */
    private String userId = "";
    private String accessToken = "";

    /**
     * Gate for scroll paging: false while a page request is pending and after the server reports
     * no more items; true again when a page returns rows.
     */
    private boolean canLoadMore = true;
    /**
     * Adapter count taken just before the null placeholder is appended, so it is the placeholder's
     * index. For example, with 20 rows the placeholder sits at 20, and the response handlers
     * remove index 20.
     */
    private int itemCountBeforeLoad = 0;
    /**
     * 0 is the first page; each scroll load adds one. The callbacks read the field when they run,
     * so it decides whether a response is treated as page 0.
     */
    private int pageOffset = 0;

    /**
     * This same instance is handed to the adapter, so every change here must be followed by a
     * notify call. While a next page loads, it ends with one null placeholder.
     */
    private ArrayList<DataMusicList.MusicDataList> musicList = new ArrayList<>();
    /**
     * Makes the first network load from setUserVisibleHint happen only once per fragment instance.
     */
    private boolean dataRequested = false;


    /**
     * Only inflates the layout; the views are looked up in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_list,container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt returns 0 when "cat_id" is absent, which selects the passed-in list path.
        categoryId = getArguments().getInt("cat_id");
        categoryName = getArguments().getString("cat_name");
        if (categoryId==0)
        {
            // Replacing the list here, before onViewCreated builds the adapter, makes the adapter
            // show the passed-in items.
            musicList = getArguments().getParcelableArrayList("arr_data");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
        // The loader stays hidden until refreshList starts a first-page load.
        loaderLayout.setVisibility(View.GONE);


        errorLayout = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        headerText = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);

        prefs = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id","x");
        accessToken = prefs.getString("extra_access_token","x");

        // One player is created per view and reused by every preview dialog opened from this list;
        // onDestroyView releases it.
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultTrackSelector());
        player.setRepeatMode(Player.REPEAT_MODE_OFF);

        // The same manager is captured by the scroll listener, which reads its counts and
        // positions.
        final SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        musicAdapter = new AdapterMusicListDf(getActivity(), musicList);
        recyclerView.setAdapter(musicAdapter);
        // Each tap either pauses or resumes download id 1, or starts a download of the row's URL
        // and then opens the preview dialog.
        musicAdapter.setOnItemClickListener(new AdapterMusicListDf.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int selVia) {

                // Skips taps reported for a row that no longer has an adapter position.
                if(pos!=RecyclerView.NO_POSITION){
                    selectedMusic = musicList.get(pos);

                    final String data = selectedMusic.getUrl();
                    try {
                        // One-element arrays let the anonymous progress listener change values
                        // that it captures.
                        final int percent[]={0};
                        final int shownPercent[]={0};
                        // Characters in the allowed set and existing percent escapes are kept;
                        // others are percent-encoded. For example, a space becomes %20.
                        String encodedURL = Uri.encode(data, "@#&=*+-_.,:!?()/~'%");
                        // The bar can be cancelled by the user; the download listeners below also
                        // dismiss it.
                        final ProgressDialog bar = new ProgressDialog(getActivity(),R.style.AppCompatAlertDialogStyle);
                        bar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        bar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        bar.setCancelable(true);
                        bar.setTitle("Downloading ...");
                        bar.show();

                        // Download id 1 is checked first. A running download is paused and a
                        // paused one resumed; a new download starts only otherwise.
                        if (Status.RUNNING==PRDownloader.getStatus(1)){
                            // Pause Download
                            PRDownloader.pause(1);
                        }
                        else if(Status.PAUSED==PRDownloader.getStatus(1)){
                            //Resume
                            PRDownloader.resume(1);
                        }
                        else {

                            // Every download is saved under the same folder and file name, so each
                            // one overwrites the previous file. soundPath below must name the same
                            // file.
                            PRDownloader.download(encodedURL, AppconstantFtg.app_folder, "backgroundSound.aac")
                                    .build()
                                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                        @Override
                                        public void onStartOrResume() {

                                        }
                                    })
                                    .setOnPauseListener(new OnPauseListener() {
                                        @Override
                                        public void onPause() {
                                        }
                                    })
                                    .setOnCancelListener(new OnCancelListener() {
                                        @Override
                                        public void onCancel() {
                                            bar.dismiss();
                                        }
                                    })
                                    .setOnProgressListener(new OnProgressListener() {
                                        @Override
                                        public void onProgress(Progress progress) {
                                            // Whole-number percentage. For example, 512000 of
                                            // 2048000 bytes gives 25.
                                            percent[0] =(int)(progress.currentBytes*100 / progress.totalBytes);
                                            // shownPercent holds the last percentage shown, so the
                                            // bar is updated only when the whole-number value
                                            // changes, not on every progress callback.
                                            if (percent[0]!=shownPercent[0]){
                                                shownPercent[0] =percent[0];
                                                bar.setProgress(percent[0]);
                                            }

                                        }
                                    })
                                    .start(new OnDownloadListener() {
                                        @Override
                                        public void onDownloadComplete() {
                                            // Dismiss
                                            bar.dismiss();

                                            try{
                                                // Rebuilt from the same folder and name used by the
                                                // download above.
                                                final String soundPath =AppconstantFtg.app_folder+"/backgroundSound.aac";

                                                // The dialog cannot be dismissed by touch or back;
                                                // only the OK and cancel texts close it.
                                                final Dialog dialog = new Dialog(getActivity());
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_media_sources_vid_user_changshou);
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.setCancelable(false);

                                                TextView txtTitle = dialog.findViewById(R.id.txtTitle);
                                                TextView txtcancel = dialog.findViewById(R.id.txtcancel);
                                                TextView txtOk = dialog.findViewById(R.id.txtOk);
                                                txtTitle.setText(selectedMusic.getTitle());
                                                playerView = dialog.findViewById(R.id.player_view);
                                                playerView.hideController();

                                                // DefaultDataSourceFactory also reads file URIs, so
                                                // the local file path parsed below plays through it.
                                                DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getContext().getString(R.string.app_name)), new DefaultBandwidthMeter());
                                                ExtractorMediaSource soundSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                                                        .createMediaSource(Uri.parse(soundPath));

                                                // The shared player is attached to this dialog's
                                                // view before it is prepared with the downloaded
                                                // file.
                                                playerView.setPlayer(player);
                                                if (player != null) {
                                                    player.prepare(soundSource);
                                                }

                                                txtOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // After stopping playback, the result gives
                                                        // "isSelected" as "yes", the title, and the id as a
                                                        // string; for example, id 42 becomes "42". The
                                                        // activity then finishes.
                                                        dialog.dismiss();
                                                        if (player != null) {
                                                            // Stop the player and detach its video surface
                                                            player.stop();
                                                            player.clearVideoSurface();
                                                        }
                                                        Intent output = new Intent();
                                                        output.putExtra("isSelected", "yes");
                                                        output.putExtra("sound_name", selectedMusic.getTitle());
                                                        output.putExtra("sound_id", "" + selectedMusic.getMusicId());
                                                        getActivity().setResult(Activity.RESULT_OK, output);
                                                        getActivity().finish();
                                                    }
                                                });

                                                txtcancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Cancel only stops the player, so it stays ready to
                                                        // be prepared again for the next preview; release
                                                        // happens in onDestroyView.
                                                        if (player != null) {
                                                            // Stop the player and detach its video surface
                                                            player.stop();
                                                            player.clearVideoSurface();
                                                        }
                                                        dialog.dismiss();
                                                    }
                                                });

                                                // Shows the controls that were hidden while the
                                                // dialog was being set up.
                                                playerView.showController();
                                                playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER);
                                                // Playback begins as soon as the prepared source is
                                                // ready.
                                                player.setPlayWhenReady(true);
                                                // Every callback of this listener is empty, so
                                                // adding it changes no playback behaviour.
                                                player.addListener(new Player.EventListener() {
                                                    @Override
                                                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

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
                                                });
                                                dialog.show();
                                                // Makes the dialog window fill the screen; it is
                                                // applied after show.
                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                            }
                                            catch (Exception e){
                                                // Any failure while building the dialog is only
                                                // printed; the bar has already been dismissed at
                                                // this point.
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onError(com.downloader.Error error) {
                                            // A failed download closes the bar and shows a generic
                                            // error toast.
                                            bar.dismiss();
                                            Utils.showToastShortForErrorOccured(getActivity());
                                        }
                                    });

                        }

                    }
                    catch (Exception e){
                        // Shown for any exception thrown while setting up the bar or starting the
                        // download.
                        Utils.showToastShort("No Viewer App Detect !",getActivity());

                    }
                }

            }
        });

        // Starts loading the next page when the user scrolls down to the end of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rView, int dx, int dy) {
                super.onScrolled(rView, dx, dy);

                // Only downward scrolls can trigger paging.
                if(dy>0){

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    if(canLoadMore)
                    {
                        // Both tests must hold: the last item is in view, and the last child's
                        // bottom is within the list's height. For example, 8 visible rows starting
                        // at position 12 of 20 gives 20 >= 20.
                        if((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                                (rView.getChildAt(rView.getChildCount() - 1).getBottom() <= rView.getHeight()))
                        {


                            if (Utils.isNetworkAvailable(getActivity()))
                            {
                                //There is Next page
                                canLoadMore = false;
                                // Taken before the placeholder is added, so it equals the
                                // placeholder's index.
                                itemCountBeforeLoad = musicAdapter.getItemCount();
                                musicList.add(null);
                                // The insert notification and the scroll are posted so that the
                                // adapter is not changed from inside the scroll callback.
                                rView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        musicAdapter.notifyItemInserted(itemCountBeforeLoad);
                                        rView.scrollToPosition(itemCountBeforeLoad);
                                    }
                                });

                                // Raised before the fetch so the request asks for the next page.
                                pageOffset++;
                                fetchMusicList();
                            }
                            else
                            {
                                Utils.ShowLongSnakeBarForFeedList(getActivity(),1);
                            }

                        }
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Utils.hideKeyboard(getActivity());
                // When offline, the spinner is stopped here; the posted runnable below still runs
                // and checks the network again.
                swipeRefresh.setRefreshing(true);

                if (!Utils.isNetworkAvailable(getActivity()))
                {
                    swipeRefresh.setRefreshing(false);
                    Utils.ShowLongSnakeBarForFeedList(getActivity(),1);
                }
                // Posting defers the reload until after the refresh callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        if (Utils.isNetworkAvailable(getActivity()))
                        {
                            pageOffset = 0;
                            // Paging is blocked during a refresh and turned back on only when the
                            // first page returns items. A later page still on its way is dropped,
                            // so its answer is not taken for the first page.
                            canLoadMore = false;
                            if (musicCall != null) {
                                // A cancelled call reaches onFailure with isCanceled true, which
                                // the callback ignores.
                                musicCall.cancel();
                            }
                            refreshList();
                        }
                        else
                        {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                        }
                    }
                });
            }
        });


        // A tap on the error view retries the first-page load through onClick.
        errorLayout.setOnClickListener(this);

    }

    /**
     * Loads the first page the first time the fragment is both visible and shown to the user, but
     * only for a non-zero category.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisible() && isVisibleToUser && !dataRequested){
            if (categoryId!=0){
                refreshList();
                dataRequested = true;
            }
        }
    }


    /**
     * Hides the error view, shows the loader and hides the list, then requests page 0; when
     * offline it shows the no-internet message instead.
     */
    private void refreshList()
    {
        // retrieving all so invoking network call
        if (Utils.isNetworkAvailable(getActivity())) {
            hideErrorView();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);

            pageOffset = 0;
            fetchMusicList();
        }
        else
        {
            showStateMessage(1);
        }
    }


    private void fetchMusicList()
    {
        AppApis myAppAPiService = APIclientData.getClient().create(AppApis.class);
        String authKey = Utils.findheader(pageOffset+""+accessToken+categoryId+""+userId);

        // Stored so that a refresh or onDestroy can cancel this request.
        musicCall = myAppAPiService.getMusicList(authKey,userId,accessToken,categoryId,pageOffset);
        musicCall.enqueue(new Callback<DataMusicList>() {
            @Override
            public void onResponse(Call<DataMusicList> call, Response<DataMusicList> response)
            {
                try
                {
                    // A page-0 response clears the list and hides the loader before its result is
                    // checked, whatever the outcome.
                    if(pageOffset==0)
                    {
                        loaderLayout.setVisibility(View.GONE);
                        musicList.clear();
                    }

                    if (response.isSuccessful())
                    {

                        // Codes 1, 0, 99 and 100 are handled; with any other code, only the
                        // spinner and visibility reset at the end run.
                        if(response.body().getMsgcode() ==1)
                        {
                            if(response.body().getMusicDataList().size()>0)
                            {

                                // On a later page, the new rows are appended after the
                                // placeholder, so it still sits at itemCountBeforeLoad.
                                musicList.addAll(response.body().getMusicDataList());

                                if(pageOffset==0)
                                {
                                    musicAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    // Removing the placeholder shifts the new rows down onto its
                                    // index. For example, with 20 rows, the placeholder and 10 new
                                    // rows, the list becomes 30 and 10 rows are reported inserted
                                    // at 20.
                                    musicList.remove(itemCountBeforeLoad);
                                    musicAdapter.notifyItemRemoved(itemCountBeforeLoad);
                                    musicAdapter.notifyItemRangeInserted(itemCountBeforeLoad,musicList.size()-itemCountBeforeLoad);
                                }

                                canLoadMore = true;
                            }
                            else
                            {
                                //no data found
                                if(musicList.size()==0)
                                {
                                    // adapter has no items show error message
                                    showStateMessage(3);
                                    canLoadMore = false;
                                }
                                else
                                {
                                    // already adapter has items no more items in server
                                    canLoadMore = false;
                                    musicList.remove(itemCountBeforeLoad);
                                    musicAdapter.notifyItemRemoved(itemCountBeforeLoad);
                                }
                            }
                        }


                        else if(response.body().getMsgcode()==0)
                        {
                            // Code 0 on a later page ends paging and removes the placeholder; on
                            // page 0 it shows the no-data message.
                            if(pageOffset>0)
                            {
                                canLoadMore = false;
                                musicList.remove(itemCountBeforeLoad);
                                musicAdapter.notifyItemRemoved(itemCountBeforeLoad);
                                hideErrorView();
                            }
                            else
                            {
                                canLoadMore = true;
                                showStateMessage(3);
                            }
                        }

                        else if(response.body().getMsgcode() ==99)
                        {
                            // Code 99 changes nothing else, but a later page's placeholder goes
                            if(pageOffset>0)
                            {
                                musicList.remove(itemCountBeforeLoad);
                                musicAdapter.notifyItemRemoved(itemCountBeforeLoad);
                            }
                        }

                        else if(response.body().getMsgcode() ==100)
                        {
                            // Shows the server's message, clears all stored preferences, closes
                            // this activity and opens the splash screen as a new task that
                            // replaces the old one.
                            Utils.showToastShort(response.body().getMessage(),getActivity());

                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        // An unsuccessful HTTP status is handled like an exception: a snackbar and
                        // placeholder removal on later pages, the error message on page 0.
                        if(pageOffset>0)
                        {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(),2);
                            musicList.remove(itemCountBeforeLoad);
                            musicAdapter.notifyItemRemoved(itemCountBeforeLoad);
                        }
                        else
                        {
                            showStateMessage(2);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Also reached when the body is null or a view call fails; handled like an
                    // unsuccessful status.
                    if(pageOffset>0)
                    {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(),2);
                        musicList.remove(itemCountBeforeLoad);
                        musicAdapter.notifyItemRemoved(itemCountBeforeLoad);
                    }
                    else
                    {
                        showStateMessage(2);
                    }
                    e.printStackTrace();
                }

                // Runs after every outcome above, so the list reappears and the spinner stops.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataMusicList> call, Throwable t) {

                // Cancelled calls, from a refresh or onDestroy, leave the views untouched.
                if(!call.isCanceled())
                {
                    t.printStackTrace();

                    if(pageOffset>0)
                    {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(),2);
                        musicList.remove(itemCountBeforeLoad);
                        musicAdapter.notifyItemRemoved(itemCountBeforeLoad);
                    }
                    else
                    {
                        showStateMessage(2);
                    }

                    if(loaderLayout!=null)
                    {
                        loaderLayout.setVisibility(View.GONE);
                    }

                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    // 1 = no internet, 2 = something went wrong, 3 = no data found
    private void showStateMessage(int messageType)
    {
        // Each type sets its own header and image. Any other value keeps the previous ones but
        // still shows the error layout.
        retryText.setText("Retry");

        if(messageType==1)
        {
            headerText.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_maitanace_user_bg);
        }
        else if(messageType==2)
        {
            headerText.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_w_security_img);
        }

        else if(messageType==3)
        {
            headerText.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large);
        }


        errorLayout.setVisibility(View.VISIBLE);

    }


    private void hideErrorView() {
        errorLayout.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        // No work is added here beyond the superclass.
        super.onResume();


    }

    /** The player made for this view in onViewCreated goes with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the player here means it cannot be reused; onViewCreated creates a new one if
        // the view is created again.
        player.release();
    }

    /** A request still on its way is dropped, so its answer does not reach a closed screen. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicCall != null) {
            musicCall.cancel();
        }
    }

    @Override
    public void onClick(View view) {

        // Only the error layout is registered, so a tap on it retries the first page.
        if(view.getId()==R.id.relative_error)
        {
            refreshList();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button acts like the back button.
        if (id==android.R.id.home)
        {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Wraps the layout pass so that an IndexOutOfBoundsException thrown during layout is swallowed
     * and that pass is skipped.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {

        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ex) {
                //Do nothing
            }
        }
    }

}
