/*
 * Shows the comments on one post through FragmentPagedListBase, which pages the list and reads
 * each answer through requestPage, msgcodeOf, messageOf and rowsOf here, while sendComment posts a
 * new comment. onCreate must set model before the base's onViewCreated starts the first load,
 * since requestPage reads model's ids. A comment the server accepts is built locally by
 * showSentComment and inserted at the top of the shared items list rather than reloaded, and the
 * post's new count is written into ActivityCommentLike's static fields.
 */
package belrera.actionfragments;

import adapter.actions.AdapterCommentData;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataCommentReturnModel;
import galneno.otherpojo.PostCommentedUsersModel;
import galneno.pojolocals.DataLocalForLikeCommentView;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityCommentLike;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comments of one post, paged, with a box to write one. A sent comment shows at the top of
 * the list, and ActivityCommentLike's count and "you commented" follow, so that the feed gets them
 * back.
 */
public class FragmentCommentUserList extends FragmentPagedListBase<PostCommentedUsersModel, PostCommentedUsersModel.UserListComment> {
    /**
     * Holds the post owner's user id and the data id; requestPage and sendComment both read them.
     */
    private DataLocalForLikeCommentView model = null;
    /**
     * Bound in onViewCreated; sendComment reads it and showSentComment clears it.
     */
    private EditText commentBox;

    /**
     * The model is stored under "model", which is the key onCreate reads back.
     */
    public static FragmentCommentUserList newInstance(DataLocalForLikeCommentView model) {
        FragmentCommentUserList fragment = new FragmentCommentUserList();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate loads prefs, userId and accessToken, which this fragment's requests send
        // alongside model's ids.
        super.onCreate(savedInstanceState);
        // Without a model, the fragment leaves the screen at once.
        model = (DataLocalForLikeCommentView) getArguments().getSerializable("model");
        if (model == null) {
            getActivity().onBackPressed();
            Utils.showToastShort("Something went wrong, Please Try again later !", getActivity());
        }
    }

    @Override
    protected int layoutId() {
        // This layout holds the comment box and send button besides the ids the base's
        // onViewCreated looks up.
        return R.layout.fragment_comment_user_list_box;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first, since it binds the list, builds the adapter and starts the first load
        // before the send button is wired here.
        super.onViewCreated(view, savedInstanceState);
        commentBox = view.findViewById(R.id.edtComment);
        view.findViewById(R.id.imgSendComment).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled here; the error view's tap goes to the base, which
        // reloads the first page.
        if (v.getId() == R.id.imgSendComment) {
            sendComment();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The adapter shares items with the base, so the pages the base loads and the row
        // showSentComment inserts both show through it.
        AdapterCommentData commentAdapter = new AdapterCommentData(getActivity(), items, userId, 0);
        commentAdapter.setOnItemClickListener(new AdapterCommentData.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int mode) {
                // Mode 0 is a tap on the row; the server offers no deleting of a comment.
                PostCommentedUsersModel.UserListComment comment = rowAt(pos);
                if (comment != null && mode == 0) {
                    openUserProfile(comment.getUserId());
                }
            }
        });
        return commentAdapter;
    }

    @Override
    protected Call<PostCommentedUsersModel> requestPage(AppApis api) {
        // The header is taken over the owner id, data id, my id and page joined as text, e.g.
        // owner "7", data id 31, me "9", page 2 gives "73192".
        return api.GetModulePostAsyCommentList(Utils.findheader(model.getUserId() + model.getDataId() + userId + page),
                userId, accessToken, model.getDataId(), page, model.getUserId());
    }

    @Override
    protected int msgcodeOf(PostCommentedUsersModel body) {
        return body.getMsgcode();
    }

    @Override
    protected String messageOf(PostCommentedUsersModel body) {
        return body.getMessage();
    }

    @Override
    protected List<PostCommentedUsersModel.UserListComment> rowsOf(PostCommentedUsersModel body) {
        // Called only for msgcode 1; a null or empty list shows the no-data view on page 0 and
        // ends paging on a later page.
        return body.getUserListComments();
    }

    private void sendComment() {
        // A guest is sent to login and nothing is posted.
        if (sendGuestToLogin()) {
            return;
        }
        // Trimmed, so a comment of only spaces counts as empty, and the trimmed text is both sent
        // and shown.
        final String text = commentBox.getText().toString().trim();
        if (text.isEmpty()) {
            Utils.showToastShort("Please write a comment", getActivity());
            return;
        }
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showToastShortForNoInternet(getActivity());
            return;
        }
        Utils.hideKeyboard(getActivity());
        // Both callbacks hide this dialog before anything else, so it closes even when the
        // fragment has gone.
        Utils.ShowProgressDialog(getActivity(), "Please wait ... !");
        // Seven form parts in order: my id, token, post owner, data id, "1", "0", then the text;
        // the header is taken over userId, accessToken and data id joined, e.g. "9", "abc", 31
        // gives "9abc31".
        APIclientData.getClient().create(AppApis.class).SendCommentForPost(Utils.findheader(userId + accessToken + model.getDataId()),
                part(userId), part(accessToken), part(model.getUserId()), part(String.valueOf(model.getDataId())),
                part("1"), part("0"), part(text))
                .enqueue(new Callback<DataCommentReturnModel>() {
                    @Override
                    public void onResponse(Call<DataCommentReturnModel> call, Response<DataCommentReturnModel> response) {
                        Utils.HideProgressDialog();
                        if (!isAdded()) {
                            return;
                        }
                        DataCommentReturnModel body = response.body();
                        // Only a successful answer with msgcode 1 counts as sent; on any other
                        // result the text stays in the box for another try.
                        if (response.isSuccessful() && body != null && body.getMsgcode() == 1) {
                            showSentComment(body, text);
                        } else if (response.isSuccessful() && body != null && body.getMsgcode() == 100) {
                            Utils.showToastShort(body.getMessage(), getActivity());
                            Utils.UserPrefLogout(getActivity());
                        } else {
                            Utils.showToastShortForErrorOccured(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataCommentReturnModel> call, Throwable t) {
                        Utils.HideProgressDialog();
                        if (isAdded()) {
                            Utils.showToastShortForErrorOccured(getActivity());
                        }
                    }
                });
    }

    /**
     * Builds the new row from my stored name and image ("" when missing) instead of reloading the
     * list, so the loaded pages and the page counter stay as they are.
     */
    private void showSentComment(DataCommentReturnModel body, String text) {
        PostCommentedUsersModel.UserListComment comment = new PostCommentedUsersModel.UserListComment();
        comment.setCommentId(body.getCommentId());
        comment.setUserId(userId);
        comment.setUserName(prefs.getString("extra_full_name", ""));
        comment.setUserProfileImg(prefs.getString("extra_user_image", ""));
        comment.setText(text);
        // Unix seconds, e.g. 5250 ms gives "5".
        comment.setCreatedUnixDate(String.valueOf(System.currentTimeMillis() / 1000));
        comment.setIsSended(true);
        // Row 0 is the top, so the new comment sits above all loaded ones.
        items.add(0, comment);
        adapter.notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
        // When the list was empty the no-data view was showing; hiding it reveals the new row.
        hideError();
        commentBox.setText("");
        // The server's count wins when present; otherwise the known count goes up by one, e.g. 4
        // becomes 5.
        ActivityCommentLike.intCommentedCount = body.getCommentCount() != null
                ? body.getCommentCount() : ActivityCommentLike.intCommentedCount + 1;
        ActivityCommentLike.IntIsYouCommented = 1;
    }

    private static RequestBody part(String value) {
        // Each field goes as its own multipart/form-data body.
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }
}
