/*
 * Shows a paged list of the users who liked one item, loaded from a remote API with Retrofit, with
 * pull-to-refresh and load-more on scroll. The fragment must be built through newInstance, since
 * onCreate reads the model from its arguments and onViewCreated does nothing without it.
 * onViewCreated wires the views, adapter and listeners, then loadData asks for page 0 through
 * fetchLikedUsers. The scroll listener, the refresh handler and the response callback share page,
 * hasMore, loadPosition, call and userList. A later page appends a null placeholder row at
 * loadPosition before its request, and the callback removes that row once the answer arrives.
 */
package belrera.actionfragments;

import adapter.actions.AdapterLikedTaken;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.otherpojo.DataLiked;
import galneno.pojolocals.DataLocalForLikeCommentView;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLikeUserList extends Fragment implements View.OnClickListener {
    //1. Declare objects and Variables
    private SwipeRefreshLayout swipeRefresh;
    private AdapterLikedTaken adapter;
    private RelativeLayout loaderLayout;
    private View errorView;
    private ImageView errorImage;
    private TextView headerText;
    private TextView retryText;
    private RecyclerView recyclerView;
    private SharedPreferences prefs;
    /**
     * Holds the latest request so that a refresh or onDestroy can cancel it.
     */
    private Call<DataLiked> call;
    /**
     * The adapter holds this same list instance, so every change to it here is followed by a
     * notify call. While a later page loads, it holds one null row at loadPosition.
     */
    private final List<DataLiked.UserListLike> userList = new ArrayList<>();
    private String placeholderJ = "", placeholderK = "", placeholderL = "", placeholderM = "";
    private String userId = "", accessToken = "";
    /**
     * Gates load-more: it is false while a later page is in flight and after a page comes back
     * empty, so scrolling cannot start a second request.
     */
    private boolean hasMore = true;
    /**
     * The index of the placeholder row, which is the row count before the null was added.
     */
    private int loadPosition = 0;
    /**
     * The page number sent with the request; 0 means the response replaces the whole list instead
     * of appending to it.
     */
    private int page = 0;
    //Other
    private DataLocalForLikeCommentView model = null;


    /**
     * Only inflates the layout; the views are looked up in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like_data_business_new, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance. Without a model, the fragment leaves the screen at
        // once and onViewCreated sets nothing up.
        model = (DataLocalForLikeCommentView) getArguments().getSerializable("model");
        if (model == null) {
            getActivity().onBackPressed();
            Utils.showToastShort("Something went wrong, Please Try again later !", getActivity());
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no model, onCreate has already left the screen, so no views, listeners or requests
        // are set up.
        if (model == null) {
            return;
        }
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);

        loaderLayout = view.findViewById(R.id.relative_loader);
        loaderLayout.setVisibility(View.GONE);

        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        headerText = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);

        prefs = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // "x" is the fallback when no login is stored; both values go with every request, and
        // userId also goes to the adapter.
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        // This manager drops IndexOutOfBoundsException during layout instead of letting it crash
        // the app.
        final LinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterLikedTaken(getActivity(), userList, userId);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterLikedTaken.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int caller) {
                // A row can be removed between tap and callback, hence the NO_POSITION check. Only
                // caller 0 opens the liker's profile; other caller values do nothing.
                if (position != RecyclerView.NO_POSITION) {
                    DataLiked.UserListLike userListLike = userList.get(position);
                    if (caller == 0) {
                        //goto my caller profile
                        Intent i = new Intent(getActivity(), ActivityUserAddedPost.class);
                        i.putExtra("other_user_id", userListLike.getUserId());
                        startActivity(i);

                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger load-more.
                if (dy > 0) {
                    //check for scroll down
                    final int visibleItemCount = layoutManager.getChildCount();
                    final int totalItemCount = layoutManager.getItemCount();
                    final int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (hasMore) {
                        // True once the last row is on screen; for example, 5 visible rows
                        // starting at index 15 with 20 rows in total gives 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            //In load more so we are calling yes to load more
                            View lastItemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            int lastItemBottom = lastItemView.getBottom();

                            // Checking RecyclerView height with last item of recyclerview
                            if (lastItemBottom <= recyclerView.getHeight()) {
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    // Cleared before the request, so the following scroll events
                                    // cannot start a duplicate load.
                                    hasMore = false;
                                    // For example, with 20 rows the placeholder lands at index 20,
                                    // which the callback later removes.
                                    loadPosition = adapter.getItemCount();
                                    //Add null in MapList for Progress Frame
                                    userList.add(null);
                                    //Post the insertion of the progress item
                                    recyclerView.post(new Runnable() {
                                        //Add Post Run commands
                                        @Override
                                        public void run() {
                                            adapter.notifyItemInserted(loadPosition);
                                            recyclerView.scrollToPosition(loadPosition);
                                        }
                                    });
                                    // Incremented before fetchLikedUsers because the request reads
                                    // the page field when it is built.
                                    page++;
                                    fetchLikedUsers();

                                } else {
                                    Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                                }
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
                // Shown first, then turned off at once when offline.
                swipeRefresh.setRefreshing(true);
                if (!Utils.isNetworkAvailable(getActivity())) {
                    swipeRefresh.setRefreshing(false);
                    Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                }
                // Deferred to a later pass of the main loop; the network is checked again there,
                // so an offline refresh shows the snackbar twice.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            // Resetting to page 0 makes the response clear the list. hasMore stays
                            // false until rows arrive. A later page still on its way is dropped,
                            // so its answer is not taken for page 0.
                            page = 0;
                            hasMore = false;
                            if (call != null) {
                                call.cancel();
                            }
                            // loadData shows the full-screen loader and hides the swipe layout
                            // until the answer arrives.
                            loadData();
                        } else {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                        }
                    }
                });
            }
        });

        // The first load, for page 0.
        loadData();
        // Tapping the error view reaches onClick, which retries through loadData.
        errorView.setOnClickListener(this);
    }

    /**
     * The only path that stores the model under "model", which onCreate reads back from the
     * arguments.
     */
    public static FragmentLikeUserList newInstance(DataLocalForLikeCommentView model) {
        FragmentLikeUserList fragmentLikeUserList = new FragmentLikeUserList();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragmentLikeUserList.setArguments(args);
        return fragmentLikeUserList;
    }

    //Load_data
    private void loadData() {
        if (Utils.isNetworkAvailable(getActivity())) {
            hideError();
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            fetchLikedUsers();
        } else {
            showError(1);
        }
    }

    //fetchLiked
    private void fetchLikedUsers() {
        // The header value comes from Utils.findheader over the concatenated owner id, data id,
        // user id and page. page is read here, so it must already be updated.
        call = APIclientData.getClient().create(AppApis.class).GetPostAsyLikedtList(Utils.findheader(model.getUserId() + model.getDataId() + userId + page),
                userId, accessToken, model.getDataId(), page, model.getUserId());
        call.enqueue(new Callback<DataLiked>() {
            @Override
            public void onResponse(Call<DataLiked> call, Response<DataLiked> response) {
                try {
                    // Page 0 clears the list before the response is checked, so a failed first
                    // page leaves it empty behind the error view.
                    if (page == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        userList.clear();
                    }
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            // For a later page the list now reads old rows, then the null, then
                            // the new rows. With 20 old rows and 10 new ones, the size is 31;
                            // removing index 20 leaves 30, and the range inserted starts at 20
                            // with count 10.
                            if (response.body().getUserListLikes().size() > 0) {
                                userList.addAll(response.body().getUserListLikes());
                                if (page == 0) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    userList.remove(loadPosition);
                                    adapter.notifyItemRemoved(loadPosition);
                                    adapter.notifyItemRangeInserted(loadPosition, userList.size() - loadPosition);
                                }
                                // A non-empty page re-enables load-more.
                                hasMore = true;

                            } else if (userList.size() == 0) {
                                showError(3);
                                hasMore = false;
                            } else {
                                hasMore = false;
                                userList.remove(loadPosition);
                                adapter.notifyItemRemoved(loadPosition);
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            if (page > 0) {
                                hasMore = false;
                                userList.remove(loadPosition);
                                adapter.notifyItemRemoved(loadPosition);
                                hideError();
                            } else {
                                hasMore = true;
                                showError(3);
                            }

                        } else if (response.body().getMsgcode() == 99) {
                            //Code 99 needs no handling beyond dropping a later page's placeholder
                            if (page > 0) {
                                userList.remove(loadPosition);
                                adapter.notifyItemRemoved(loadPosition);
                            }
                        } else if (response.body().getMsgcode() == 100) {
                            Utils.showToastShort(response.body().getMessage(), getActivity());
                            prefs.edit().clear().apply();
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    } else {
                        if (page > 0) {
                            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                            userList.remove(loadPosition);
                            adapter.notifyItemRemoved(loadPosition);
                        } else {
                            showError(2);
                        }
                    }
                } catch (Exception e) {
                    if (page > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        userList.remove(loadPosition);
                        adapter.notifyItemRemoved(loadPosition);
                    } else {
                        showError(2);
                    }
                    e.printStackTrace();
                }
                //At last hide loader
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DataLiked> call, Throwable e) {
                // Cancelled calls, from a refresh or onDestroy, skip all UI work, so their answer
                // never touches the list.
                if (!call.isCanceled()) {
                    e.printStackTrace();
                    if (page > 0) {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
                        userList.remove(loadPosition);
                        adapter.notifyItemRemoved(loadPosition);
                    } else {
                        showError(2);
                    }
                    // The loader is hidden here because the success path hides it only for page 0.
                    if (loaderLayout != null) {
                        loaderLayout.setVisibility(View.GONE);
                    }
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    //ShowErrorWhy
    private void showError(int errorCode) {
        // Code 1 means offline, 2 means a failed request and 3 means no data. Any other code keeps
        // the previous header and image but still shows the view.
        retryText.setText("Retry");
        if (errorCode == 1) {
            headerText.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_maitanace_user_bg);
        } else if (errorCode == 2) {
            headerText.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_w_security_img);
        } else if (errorCode == 3) {
            headerText.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    //Hide Error
    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** A request still on its way is dropped, so its answer does not reach a closed screen. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The error view is the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            loadData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like Back.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Lets a layout pass that throws IndexOutOfBoundsException end quietly; the exception is
     * caught and dropped with nothing logged.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {
        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler,RecyclerView.State state){
            try {
                super.onLayoutChildren(recycler, state);
            }catch (IndexOutOfBoundsException e){
            }
        };
    }

}
