/*
 * Shows the signed-in user's notifications as a paged, single-column list, starting with page 0
 * when the view is created and asking for the next page each time the user scrolls to the fully
 * visible bottom. Scroll paging, pull-to-refresh, the error view and the network callbacks all
 * share pageCode, canLoadMore, itemCountBeforeLoad and the notifications list. That list is
 * changed in place and each change is followed by a notify call on the adapter. While a later page
 * loads, a null entry sits at itemCountBeforeLoad, and every outcome of that request removes it. A
 * tapped item either opens the sender's screen or fetches the post's details and opens it in a
 * full-screen container.
 */
package belrera.mainfragments;

import adapter.mainclass.AdapterMyNotificationData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DadaPostdetails;
import galneno.pojolocals.DataLocalForLikeCommentView;
import galneno.pojolocals.DataLocalForStoreModuleAndFeedDetails;
import galneno.pojolocals.DataMyNotificationTransaction;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFullscreenFrgmentCotainer;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener. onViewCreated registers it on the error view only, so a tap
 * there reruns loadNotifications.
 */
public class FragmentNotificationViewEr extends Fragment implements View.OnClickListener {
    /**
     * Filled in onCreate from the preferences, or "x" when no value is stored. It is sent with
     * every request and is part of each header value passed to Utils.findheader.
     */
    private String userId = "";
    private String accessToken = "";
    private SharedPreferences prefs;
    private RecyclerView recyclerView;
    private AdapterMyNotificationData adapter;
    private SwipeRefreshLayout swipeRefresh;
    private View loaderView, errorView;
    private ImageView errorImage;
    private TextView headerText, retryText;
    /**
     * Gates scroll paging. It is cleared as soon as a page request starts and set again only after
     * a page arrives with items, or after an empty first page with msgcode 0. Every other outcome
     * leaves it false, so scrolling stops asking for more.
     */
    private boolean canLoadMore = true;
    /**
     * Index of the null placeholder for the page being loaded. For example, with 20 items the
     * placeholder is at index 20. A reply with 10 items makes the list 31 long. Removing index 20
     * leaves 30, and the range notify then covers positions 20 to 29.
     */
    private int itemCountBeforeLoad = 0;
    /**
     * May hold one trailing null while a later page is loading.
     */
    private final ArrayList<DataMyNotificationTransaction.NotificationHistory> notifications = new ArrayList<>();
    /**
     * The same value goes to the adapter and to every notification request.
     */
    private final String notificationType = "all";
    /**
     * Holds only the most recent notification request, so that a refresh or onDestroy can cancel
     * it.
     */
    private Call<DataMyNotificationTransaction> notificationCall;
    /**
     * Both objects are rebuilt from each post-details reply but are not read again in this class.
     */
    DataLocalForLikeCommentView likeCommentData = null;
    DataLocalForStoreModuleAndFeedDetails feedDetails = null;
    /**
     * First entry of the latest post-details reply. It is the source of the one-item list handed
     * to the full-screen screen.
     */
    DadaPostdetails.DashboardList selectedPost;
    /**
     * Page index sent with each request. Scroll paging raises it before fetching, and
     * loadNotifications and refresh set it back to 0. The response handler reads it when the reply
     * arrives.
     */
    int pageCode = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here. The fragment is attached by the time onCreate runs,
        // so the preferences can be read once and kept for later calls.
        prefs = getActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_notiifcation_view, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recycleviewForCategory);

        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        headerText = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);
        // Nested scrolling is turned off through both the compat helper and the view's own setter,
        // so the list handles its scroll events itself.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setNestedScrollingEnabled(false);
        // One span, so the grid behaves as a plain vertical list.
        final SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterMyNotificationData(getActivity(), notifications, notificationType);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new AdapterMyNotificationData.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int clickedCode) {
                // Drops clicks with no view or with a position that is no longer bound, so
                // notifications.get never sees NO_POSITION.
                if (view == null || position == RecyclerView.NO_POSITION)
                    return;
                // Code 63 opens ActivityUserAddedPost with the notification's user id. Code 64
                // loads the linked post. Any other code does nothing.
                if (clickedCode == 63) {
                    DataMyNotificationTransaction.NotificationHistory history =
                            notifications.get(position);

                    Intent profileIntent = new Intent(getActivity(), ActivityUserAddedPost.class);
                    profileIntent.putExtra("other_user_id", history.getUserId());
                    startActivity(profileIntent);
                } else if (clickedCode == 64) {
                    DataMyNotificationTransaction.NotificationHistory history =
                            notifications.get(position);

                    // Load the post's details and open it full screen
                    Integer moduleDataID = history.getPostId();
                    // The progress dialog is hidden in both callbacks, so every outcome of the
                    // request closes it.
                    Utils.ShowProgressDialog(getActivity(), "Please wait ... !");
                    // The header value hashes userId, token and post id joined in that order. A
                    // null post id would be joined as the text null.
                    Call<DadaPostdetails> dadaPostdetailsCall = APIclientData.getClient().create(AppApis.class)
                            .getPostDetailsData(Utils.findheader(userId + accessToken + moduleDataID)
                                    , userId, accessToken, moduleDataID);

                    dadaPostdetailsCall.enqueue(new Callback<DadaPostdetails>() {
                        @Override
                        public void onResponse(Call<DadaPostdetails> call, Response<DadaPostdetails> response) {
                            Utils.HideProgressDialog();
                            try {
                                if (response.isSuccessful()) {

                                    // A null body throws inside the try and ends in the error
                                    // toast. Any msgcode other than 1 closes the dialog and shows
                                    // nothing.
                                    if (response.body().getMsgcode() == 1) {

                                        // An empty list means the post is gone, so only a toast is
                                        // shown.
                                        if (response.body().getDashboardList().size() > 0) {


                                            selectedPost = response.body().getDashboardList().get(0);
                                            DadaPostdetails.DashboardList post = selectedPost;
                                            // Build both objects once
                                            likeCommentData = new DataLocalForLikeCommentView(
                                                    post.getModuleDataId(),
                                                    post.getUserId(),
                                                    post.getIsYouLiked(),
                                                    post.getIsYouCommented(),
                                                    post.getVisitCount(),
                                                    post.getLikeCount(),
                                                    post.getCommentCount()
                                            );

                                            feedDetails = new DataLocalForStoreModuleAndFeedDetails(
                                                    post.getModuleDataId(),
                                                    post.getUserId(),
                                                    post.getText(),
                                                    post.getImage(),
                                                    post.getFile(),
                                                    post.getKeyhash(),
                                                    post.getCreatedUnixDate(),
                                                    post.getUpdatedUnixDate(),
                                                    post.getVisitCount(),
                                                    post.getLikeCount(),
                                                    post.getCommentCount(),
                                                    post.getShare_count(),
                                                    post.getIsYouLiked(),
                                                    post.getIsYouCommented(),
                                                    post.getUserProfileImg(),
                                                    post.getUserName(),
                                                    post.getIs_following()
                                            );

                                            // Passed empty, so the full-screen screen receives no
                                            // further pages to page through.
                                            ArrayList<DadaDashboardFeedMix.DashboardList> paginationList = new ArrayList<>();
                                            ArrayList<DadaDashboardFeedMix.DashboardList> postList = new ArrayList<>();
                                            // The one-item list is built from the same post, with
                                            // its music fields first.
                                            postList.add(new DadaDashboardFeedMix.DashboardList(
                                                    selectedPost.getMusic_data_id(), selectedPost.getMusic_user_id(), selectedPost.getMusic_title(), selectedPost.getMusic_url(),
                                                    selectedPost.getMusic_user_name(), selectedPost.getMusic_user_img(),

                                                    selectedPost.getModuleDataId(), selectedPost.getUserId(), selectedPost.getUniqueUserName(),
                                                    selectedPost.getText(), selectedPost.getImage(), selectedPost.getFile(),
                                                    selectedPost.getKeyhash(), selectedPost.getCreatedUnixDate(), selectedPost.getUpdatedUnixDate(),
                                                    selectedPost.getVisitCount(), selectedPost.getLikeCount(), selectedPost.getCommentCount(),
                                                    selectedPost.getIsOnlyMe(), selectedPost.getIsYouLiked(), selectedPost.getIsYouCommented(),
                                                    selectedPost.getUserProfileImg(), selectedPost.getUserName(), selectedPost.getShare_count(),
                                                    selectedPost.getIs_following(), selectedPost.getIs_favuorite()
                                            ));


                                            // pos 0 points at the single entry in postList.
                                            // pagecode passes the list's current page index along.
                                            Intent intent = new Intent(getActivity(), ActivityFullscreenFrgmentCotainer.class);
                                            intent.putExtra("arr_data_list", postList);
                                            intent.putExtra("arr_paginate", paginationList);
                                            intent.putExtra("random", (long) 0);
                                            intent.putExtra("pagecode", pageCode);
                                            intent.putExtra("pos", 0);
                                            intent.putExtra("cat_id", 89562402);
                                            startActivity(intent);


                                        } else
                                            Utils.showToastShort("This post deleted !", getActivity());

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.showToastShortForErrorOccured(getActivity());
                            }
                        }

                        @Override
                        public void onFailure(Call<DadaPostdetails> call, Throwable t) {
                            Utils.HideProgressDialog();
                            // A cancelled call shows no error. The dialog was already hidden on
                            // the line before.
                            if (!call.isCanceled()) {
                                t.printStackTrace();
                                Utils.showToastShortForErrorOccured(getActivity());
                            }
                        }
                    });


                }

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger the next page.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    // Last condition: the last visible child is fully visible on screen
                    if (canLoadMore && (visibleItemCount + pastVisibleItems >= totalItemCount)
                            && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // Cleared before the request starts so that further scroll events
                            // cannot start a second page while this one is pending.
                            canLoadMore = false;
                            // The index is recorded before the null is appended, which puts the
                            // placeholder exactly at this index. fetchNotifications later removes
                            // that index.
                            itemCountBeforeLoad = adapter.getItemCount();
                            notifications.add(null);

                            // The insert notify and the scroll are posted to run after the current
                            // scroll callback, because RecyclerView does not accept adapter
                            // changes during a scroll callback.
                            recyclerView.post(() -> {
                                adapter.notifyItemInserted(itemCountBeforeLoad);
                                recyclerView.scrollToPosition(itemCountBeforeLoad); // scroll after insertion
                            });

                            // Raised before fetchNotifications because the request reads the field
                            // rather than taking a parameter.
                            pageCode++;

                            fetchNotifications();

                        } else {

                            // When offline, canLoadMore stays true, so the next qualifying scroll
                            // tries again.
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                        }
                    }
                }
            }
        });

        // The spinner is stopped early when offline. The posted block then checks the network
        // again and does the reload.
        swipeRefresh.setOnRefreshListener(() -> {
            Utils.hideKeyboard(getActivity());

            swipeRefresh.setRefreshing(true);
            if (!Utils.isNetworkAvailable(getActivity())) {
                swipeRefresh.setRefreshing(false);
                Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
            }

            // The Handler is bound to the main thread, so the reload runs after the refresh
            // listener returns.
            new Handler().post(() -> {

                if (Utils.isNetworkAvailable(getActivity())) {

                    // Reloading starts from the first page. Paging stays off until that page's
                    // response arrives. A later page still on its way is dropped, so its answer
                    // is not taken for the first page.
                    pageCode=0;

                    canLoadMore = false;
                    // The cancelled call's onFailure sees isCanceled and leaves the list, loader
                    // and spinner alone.
                    if (notificationCall != null) {
                        notificationCall.cancel();
                    }


                    // loadNotifications hides the list behind the loader until the page 0 reply
                    // arrives.
                    loadNotifications();
                }
                else
                {
                    Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                }
            });
        });

        errorView.setOnClickListener(this);
        // The first load happens as soon as the views are wired.
        loadNotifications();


    }

    /**
     * Restarts from page 0 and hides the list while the loader shows. When offline, no request is
     * made and the no-internet view appears instead.
     */
    private void loadNotifications() {
        if (Utils.isNetworkAvailable(getActivity())) {
            hideError();
            loaderView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            pageCode=0;
            fetchNotifications();
        } else {
            showError(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id. The error view retries. The login ids open the login and
        // sign-up screen.
        int id = v.getId();
        if (id == R.id.relative_error) {
            loadNotifications();
        } else if (id == R.id.relative_login || id == R.id.txtLoginData) {
            startActivity(new Intent(getActivity(), NewLoginSignUpStatusData.class));
        }
    }

    /**
     * Types 1 to 3 pick the header text and image. Any other value keeps the previous text and
     * image but still shows the view.
     */
    private void showError(int type) {
        retryText.setText("Tap to retry");
        if (type == 1) {
            headerText.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_maitanace_user_bg);
        } else if (type == 2) {
            headerText.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_w_security_img);
        } else if (type == 3) {
            headerText.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large);
        }
        errorView.setVisibility(View.VISIBLE);
    }


    private void hideError() {
        errorView.setVisibility(View.GONE);
    }


    /**
     * Sends the request for the current pageCode. The header value hashes pageCode, token and
     * userId joined in that order. For example, page 2, token "abc" and user "7" give "2abc7".
     */
    private void fetchNotifications() {


        notificationCall = APIclientData.getClient().create(AppApis.class)
                .getUserNotification(Utils.findheader(pageCode + accessToken + userId)
                        , userId, accessToken, pageCode, notificationType);
        notificationCall.enqueue(new Callback<DataMyNotificationTransaction>() {
            @Override
            public void onResponse(Call<DataMyNotificationTransaction> call, Response<DataMyNotificationTransaction> response) {

                // The try also covers a null body. The NullPointerException lands in the catch
                // below and is handled like a failed page.
                try {
                    // Page 0 replaces the list, so a refresh or retry clears the old entries
                    // before the new ones are added, and tells the adapter so.
                    if (pageCode == 0) {
                        // The loader is hidden only for page 0, because later pages use the list
                        // placeholder instead.
                        loaderView.setVisibility(View.GONE);
                        notifications.clear();
                        adapter.notifyDataSetChanged();
                    }


                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            if (response.body().getNotificationHist().size() > 0) {

                                // For a later page the new items are appended after the
                                // placeholder, which is why the placeholder is removed only
                                // afterwards.
                                notifications.addAll(response.body().getNotificationHist());
                                if (pageCode == 0)
                                    adapter.notifyDataSetChanged();
                                else {
                                    notifications.remove(itemCountBeforeLoad);
                                    adapter.notifyItemRemoved(itemCountBeforeLoad);
                                    // The count is the new list size minus the old one, which
                                    // equals the number of items just received.
                                    adapter.notifyItemRangeInserted(itemCountBeforeLoad, notifications.size() - itemCountBeforeLoad);
                                }
                                // Set only after a page with items. The next scroll to the bottom
                                // then loads the following page.
                                canLoadMore = true; // ** ENABLE CALL LOADMORE**
                            } else {
                                // Cases when msg code = 1 but size of item = 0
                                if (notifications.size() == 0) {
                                    // An empty first page shows the no-data view and stops paging.
                                    showError(3);
                                    canLoadMore = false; // ** DISABLE CALL LOADMORE**
                                } else {
                                    canLoadMore = false; // ** DISABLE CALL LOADMORE**
                                    // An empty later page removes its placeholder and ends paging.
                                    notifications.remove(itemCountBeforeLoad);
                                    adapter.notifyItemRemoved(itemCountBeforeLoad);
                                }
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            /// Record not found . No Data found from backend
                            if (pageCode > 0) {
                                // A later page with msgcode 0 removes its placeholder and stops
                                // paging.
                                canLoadMore = false; // ** DISABLE CALL LOADMORE**
                                notifications.remove(itemCountBeforeLoad);
                                adapter.notifyItemRemoved(itemCountBeforeLoad);
                                hideError();
                            } else {
                                // On the first page the no-data view is shown, but paging stays
                                // enabled.
                                canLoadMore = true; // ** ENABLE CALL LOADMORE**
                                showError(3);
                            }

                        } else if (response.body().getMsgcode() == 99) {
                            // nothing else to do for code 99 than drop a later page's footer
                            if (pageCode > 0) {
                                // On page 0 this code changes nothing, apart from the spinner and
                                // list visibility reset at the end of the handler.
                                notifications.remove(itemCountBeforeLoad);
                                adapter.notifyItemRemoved(itemCountBeforeLoad);
                            }
                        } else if (response.body().getMsgcode() == 100) {
                            // Code 100 shows the server's message, clears every stored preference,
                            // including the user id and token, and restarts at the splash screen.
                            // NEW_TASK with CLEAR_TASK empties the back stack.
                            Utils.showToastShort(response.body().getMessage(), getActivity());
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    } else {
                        // An unsuccessful HTTP status is handled like a failed page: a snackbar
                        // and placeholder removal for later pages, or the error view for page 0.
                        if (pageCode > 0) {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                            notifications.remove(itemCountBeforeLoad);
                            adapter.notifyItemRemoved(itemCountBeforeLoad);
                        } else
                            showError(2);
                    }
                } catch (Exception e) {
                    // Same handling as an unsuccessful status, so any parsing or null failure
                    // still removes the placeholder.
                    if (pageCode > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        notifications.remove(itemCountBeforeLoad);
                        adapter.notifyItemRemoved(itemCountBeforeLoad);
                    } else {
                        showError(2);
                    }
                    e.printStackTrace();
                }
                // Runs after every reply, so the spinner stops and the list is shown again
                // whatever the outcome.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<DataMyNotificationTransaction> call, Throwable t) {
                // A call cancelled by a refresh or by onDestroy is ignored entirely, leaving the
                // view state to the request that replaced it.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (pageCode > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        notifications.remove(itemCountBeforeLoad);
                        adapter.notifyItemRemoved(itemCountBeforeLoad);
                    } else {
                        showError(2);
                    }
                    // The null check guards the loader view. The swipe layout on the next line is
                    // used without one.
                    if (loaderView != null)
                        loaderView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** A request still on its way is dropped, so its answer does not reach a closed screen. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationCall != null) {
            notificationCall.cancel();
        }
    }

    /**
     * A one-column grid whose layout pass swallows IndexOutOfBoundsException and prints it. It is
     * an inner class, so each instance holds a reference to this fragment.
     */
    final class SafeGridLayoutManager extends GridLayoutManager {
        SafeGridLayoutManager(Context context) {
            super(context, 1);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Only IndexOutOfBoundsException is caught. That layout pass is skipped and the list
            // may show stale rows until the next layout.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // Prevent app crash due to inconsistent RecyclerView model
                e.printStackTrace();
            }
        }
    }

}
