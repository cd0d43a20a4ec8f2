/*
 * Shows a list of comments in a RecyclerView, where a null list entry stands for a pagination
 * loader row and any other entry stands for a comment row. getItemViewType picks type 0 or 1 from
 * that null check, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only comment rows. The current user's id decides the bubble background and whether the delete
 * icon shows. Taps on a row or on its delete icon go to the listener set through
 * setOnItemClickListener, with action code 0 or 1.
 */
package adapter.actions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.PostCommentedUsersModel;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.List;

public class AdapterCommentData extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mode;
    /**
     * Must be non-null once the constructor has set it, because every comment row calls
     * equalsIgnoreCase on it.
     */
    private String userId = "";
    private final Context context;
    private final List<PostCommentedUsersModel.UserListComment> comments;
    private OnItemClickListener onItemClickListener;

    public AdapterCommentData(Activity activity, List<PostCommentedUsersModel.UserListComment> comments, String userId, int mode) {
        // The activity's base context is kept only for Glide image loads in onBindViewHolder.
        this.context = activity.getBaseContext();
        this.comments = comments;
        this.userId = userId;
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Type 0 comes from a non-null list entry and type 1 from a null one; see getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.row_comment_list_asfuser_pager, parent, false);
            return new CommentViewHolder(view);
        }
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false);
            return new CommentLoaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final
                                         RecyclerView.ViewHolder holder, int position) {
        // Loader rows carry no data, so only comment holders are filled.
        if (holder instanceof CommentViewHolder) {
            PostCommentedUsersModel.UserListComment obj = comments.get(position);
            ((CommentViewHolder) holder).userNameText.setText(obj.getUserName());
            ((CommentViewHolder) holder).messageText.setText(obj.getText());
            // The author id is compared without case, so ids that differ only in letter case count
            // as the user's own comment.
            if (userId.equalsIgnoreCase(obj.getUserId())) {
                ((CommentViewHolder) holder).mainLayout.setBackgroundResource(R.drawable.drawable_comment_own_make_image_large);
            } else {
                ((CommentViewHolder) holder).mainLayout.setBackgroundResource(R.drawable.drawable_comment_asdfother_user_take_check_short);
            }
            int placeholder = Utils.getRandomUserProfle();
            // The profile URL must be non-null because trim is called before Glide sees it; one
            // random default drawable serves as placeholder, error and fallback image alike.
            Glide.with(context).load(obj.getUserProfileImg()
                                    .trim())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(placeholder)
                    .into(((CommentViewHolder) holder).userImage);
            // The delete icon shows only for the user's own comment when getIsSended returns true;
            // otherwise GONE removes it from the layout.
            if (userId.equalsIgnoreCase(obj.getUserId()) && obj.getIsSended()) {
                ((CommentViewHolder) holder).deleteImage.setVisibility(View.VISIBLE);
            } else {
                ((CommentViewHolder) holder).deleteImage.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind, and the position is read at tap time, so a
            // recycled holder reports the item it currently shows.
            holder.itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    // Code 0 means a tap on the row itself.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                }
            });
            ((CommentViewHolder) holder).deleteImage.setOnClickListener((view) -> {
                if (onItemClickListener != null) {
                    // Code 1 means a tap on the delete icon.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    final class CommentViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final ImageView deleteImage;
        final TextView userNameText;
        final TextView messageText;
        final RelativeLayout mainLayout;

        CommentViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.imgUser);
            deleteImage = itemView.findViewById(R.id.imgDelete);
            userNameText = itemView.findViewById(R.id.txtUserName);
            messageText = itemView.findViewById(R.id.txtMessage);
            mainLayout = itemView.findViewById(R.id.relativeMain);
        }
    }

    final class CommentLoaderViewHolder extends RecyclerView.ViewHolder {
        CommentLoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (comments.get(position) != null) return 0;
        else return 1;
    }

    /**
     * The second argument is the action code: 0 for a row tap, 1 for a delete tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, int mode);
    }
}
