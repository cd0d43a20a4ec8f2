package belrera.actionfragments;

import android.app.AlertDialog;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import galneno.otherpojo.SimpleMsgModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityUserAddedPost;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The paged list of the app's list screens (comments, followers, following, a user's posts, the
 * post feed), built as FragmentLikeUserList is: a full-screen loader for the first page, an error view (1 no internet,
 * 2 failure, 3 no data) that retries on tap, swipe to refresh, and a null row as the loading footer
 * while the next page loads. A subclass gives the adapter, the request of a page and the parts of
 * the answer; "x" is the user id and token of a guest, as everywhere in the app.
 */
public abstract class FragmentPagedListBase<M, T> extends Fragment implements View.OnClickListener {
    protected SwipeRefreshLayout swipeRefresh;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter<?> adapter;
    private View loaderLayout, errorView;
    private ImageView errorImage;
    private TextView headerText, retryText;
    protected SharedPreferences prefs;
    protected String userId = "", accessToken = "";
    /**
     * The user whose list this is (argument other_user_id), "" when not given.
     */
    protected String otherUserId = "";
    /**
     * The rows as the adapter shows them; a null entry is the loading footer, last while a page
     * loads.
     */
    protected final ArrayList<T> items = new ArrayList<>();
    private boolean hasMore = true;
    /**
     * Zero-based page sent with each request; 0 also makes the answer replace the list.
     */
    protected int page = 0;

    /**
     * The adapter over items, with its click listener set.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * The request of page "page".
     */
    protected abstract Call<M> requestPage(AppApis api);

    protected abstract int msgcodeOf(M body);

    protected abstract String messageOf(M body);

    protected abstract List<T> rowsOf(M body);

    /**
     * Called with every answer of msgcode 0 or 1, before its rows are shown.
     */
    protected void onAnswer(M body) {
    }

    protected int layoutId() {
        return R.layout.fragment_like_data_business_new;
    }

    protected int spanCount() {
        return 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        if (getArguments() != null) {
            otherUserId = getArguments().getString("other_user_id", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        loaderLayout = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        headerText = view.findViewById(R.id.txtHeadetText);
        retryText = view.findViewById(R.id.txtTapToRetry);

        final int spans = spanCount();
        final SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(getActivity(), spans);
        // The loading footer takes the whole width of a grid.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < items.size() && items.get(position) == null ? spans : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll that shows the bottom of the last row loads the next page.
                if (dy > 0 && hasMore
                        && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()
                        && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // Cleared first so that further scroll events start no second load; only an
                        // answer with rows sets it again.
                        hasMore = false;
                        // RecyclerView rejects adapter changes inside a scroll callback, so the
                        // footer goes in on the next pass, before the answer can arrive.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                items.add(null);
                                adapter.notifyItemInserted(items.size() - 1);
                                recyclerView.scrollToPosition(items.size() - 1);
                            }
                        });
                        page++;
                        fetchPage();
                    } else {
                        Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utils.hideKeyboard(getActivity());
                if (!Utils.isNetworkAvailable(getActivity())) {
                    swipeRefresh.setRefreshing(false);
                    Utils.ShowLongSnakeBarForFeedList(getActivity(), 1);
                    return;
                }
                // Posted so that the refresh indicator shows before the reload hides the list.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        hasMore = false;
                        loadData();
                    }
                });
            }
        });

        errorView.setOnClickListener(this);
        loadData();
    }

    /**
     * Loads the first page again behind the full-screen loader.
     */
    protected void loadData() {
        if (Utils.isNetworkAvailable(getActivity())) {
            hideError();
            page = 0;
            loaderLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            fetchPage();
        } else {
            showError(1);
        }
    }

    private void fetchPage() {
        requestPage(APIclientData.getClient().create(AppApis.class)).enqueue(new Callback<M>() {
            @Override
            public void onResponse(Call<M> call, Response<M> response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    // A first page replaces the list: this is how refresh and retry start over.
                    if (page == 0) {
                        loaderLayout.setVisibility(View.GONE);
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    M body = response.body();
                    int msgcode = response.isSuccessful() ? msgcodeOf(body) : -1;
                    if (msgcode == 1 || msgcode == 0) {
                        onAnswer(body);
                        List<T> rows = msgcode == 1 ? rowsOf(body) : null;
                        if (rows != null && rows.size() > 0) {
                            if (page == 0) {
                                items.addAll(rows);
                                adapter.notifyDataSetChanged();
                            } else {
                                // The new rows go where the footer was.
                                removeFooter();
                                items.addAll(rows);
                                adapter.notifyItemRangeInserted(items.size() - rows.size(), rows.size());
                            }
                            hasMore = true;
                        } else if (page == 0) {
                            // Nothing at all: the no-data view; refresh or retry may ask again.
                            hasMore = false;
                            showError(3);
                        } else {
                            // The last page was reached.
                            hasMore = false;
                            removeFooter();
                        }
                    } else if (msgcode == 100) {
                        // A token the server no longer knows ends the session.
                        Utils.showToastShort(messageOf(body), getActivity());
                        Utils.UserPrefLogout(getActivity());
                    } else if (msgcode != 99) {
                        failed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed();
                }
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<M> call, Throwable e) {
                // A cancelled call leaves the screen as it was.
                if (!call.isCanceled() && isAdded()) {
                    e.printStackTrace();
                    failed();
                    loaderLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A failed first page shows the error view; a failed later page keeps the rows, says so in a
     * snackbar and drops the footer.
     */
    private void failed() {
        if (page > 0) {
            Utils.ShowLongSnakeBarForFeedList(getActivity(), 2);
            removeFooter();
        } else {
            showError(2);
        }
    }

    private void removeFooter() {
        int footer = items.lastIndexOf(null);
        if (footer >= 0) {
            items.remove(footer);
            adapter.notifyItemRemoved(footer);
        }
    }

    protected void showError(int errorCode) {
        showErrorPanel(errorView, headerText, errorImage, retryText, errorCode);
    }

    /** Fills and shows an error panel: 1 no internet, 2 a failed request, 3 no data. */
    public static void showErrorPanel(View errorView, TextView headerText, ImageView errorImage,
                                      TextView retryText, int errorCode) {
        retryText.setText("Tap to retry");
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

    protected void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            loadData();
        }
    }

    /**
     * The row at position, or null for the footer or a position that is gone (NO_POSITION).
     */
    protected T rowAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * After the user confirms, deletes my post postId on the server (the server refuses
     * another's), then drops its row.
     */
    protected void deletePost(final T row, final int postId) {
        new AlertDialog.Builder(getActivity())
                .setMessage("Delete this post?")
                .setPositiveButton(R.string.delete, (dialog, which) -> sendDeletePost(row, postId))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void sendDeletePost(final T row, int postId) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showToastShortForNoInternet(getActivity());
            return;
        }
        Utils.ShowProgressDialog(getActivity(), "Please wait ... !");
        APIclientData.getClient().create(AppApis.class)
                .DeletePost(Utils.findheader(userId + accessToken + postId), userId, accessToken, postId)
                .enqueue(new Callback<SimpleMsgModel>() {
                    @Override
                    public void onResponse(Call<SimpleMsgModel> call, Response<SimpleMsgModel> response) {
                        Utils.HideProgressDialog();
                        if (!isAdded()) {
                            return;
                        }
                        SimpleMsgModel body = response.isSuccessful() ? response.body() : null;
                        int index = items.indexOf(row);
                        if (body != null && body.getMsgcode() == 1 && index >= 0) {
                            onRowRemoving(index);
                            items.remove(index);
                            adapter.notifyItemRemoved(index);
                            // Rows after it are bound again, with their new positions.
                            adapter.notifyItemRangeChanged(index, items.size() - index);
                            Utils.showToastShort("Post deleted", getActivity());
                            if (items.isEmpty()) {
                                showError(3);
                            }
                        } else if (body != null && body.getMsgcode() == 100) {
                            Utils.showToastShort(body.getMessage(), getActivity());
                            Utils.UserPrefLogout(getActivity());
                        } else if (body != null && body.getMsgcode() == 0) {
                            Utils.showToastShort(body.getMessage(), getActivity());
                        } else {
                            Utils.showToastShortForErrorOccured(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleMsgModel> call, Throwable t) {
                        Utils.HideProgressDialog();
                        if (!call.isCanceled() && isAdded()) {
                            Utils.showToastShortForErrorOccured(getActivity());
                        }
                    }
                });
    }

    /**
     * Called before the row at index leaves the list (e.g. to stop what it plays).
     */
    protected void onRowRemoving(int index) {
    }

    protected void openUserProfile(String otherUserId) {
        Intent intent = new Intent(getActivity(), ActivityUserAddedPost.class);
        intent.putExtra("other_user_id", otherUserId);
        startActivity(intent);
    }

    /**
     * True, after opening the login screen, when no user is signed in.
     */
    protected boolean sendGuestToLogin() {
        if (Utils.checkUserLoginOrNot(userId)) {
            startActivity(new Intent(getActivity(), NewLoginSignUpStatusData.class));
            return true;
        }
        return false;
    }

    /**
     * A grid (one column for a list) that skips a layout pass instead of crashing when the list
     * changed size between two adapter notifications.
     */
    static final class SafeGridLayoutManager extends GridLayoutManager {
        SafeGridLayoutManager(Context context, int spans) {
            super(context, spans);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
