/*
 * Lists users who liked something in a RecyclerView, with null list entries drawn as a pagination
 * loader row and other entries as a user row showing name, unique name and profile picture.
 * getItemViewType picks type 0 or 1 from the null check, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only user rows. A row tap reaches the listener set with
 * setOnItemClickListener, together with the row's current adapter position.
 */
package adapter.actions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataLiked;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.List;

public class AdapterLikedTaken extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String userId = "";
    private final Context context;
    private final List<DataLiked.UserListLike> likes;
    private OnItemClickListener onItemClickListener;

    public AdapterLikedTaken(Activity activity, List<DataLiked.UserListLike> likes, String userId) {
        // The base context is used only for Glide loads in onBindViewHolder.
        this.context = activity.getBaseContext();
        this.likes = likes;
        this.userId = userId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Type 0 is a real like entry, type 1 a null entry shown as the loader.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.row_liked_list_new_com_for_text, parent, false);
            return new LikedViewHolder(view);
        }
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false);
            return new LikedLoaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final
                                         RecyclerView.ViewHolder holder, int position) {
        // Loader holders have nothing to bind, so they are skipped.
        if (holder instanceof LikedViewHolder) {
            DataLiked.UserListLike obj = likes.get(position);
            ((LikedViewHolder) holder).userNameText.setText(obj.getUserName());
            ((LikedViewHolder) holder).uniqueNameText.setText(obj.getUnique_user_name());
            int placeholder = Utils.getRandomUserProfle();
            // The profile URL must be non-null because trim runs first; the same random default
            // drawable covers loading, failure and a null model.
            Glide.with(context).load(obj.getUserProfileImg()
                                    .trim())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(placeholder)
                    .into(((LikedViewHolder) holder).userImage);

            // The position is read when tapped rather than when bound, so it stays correct after
            // items are inserted or removed.
            holder.itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    final class LikedViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView userNameText;
        final TextView uniqueNameText;

        LikedViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.imgUser);
            userNameText = itemView.findViewById(R.id.txtUserName);
            uniqueNameText = itemView.findViewById(R.id.txtUniqueName);
        }
    }

    final class LikedLoaderViewHolder extends RecyclerView.ViewHolder {
        LikedLoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields the loader type 1.
        if (likes.get(position) != null) return 0;
        else return 1;
    }

    /**
     * Calls from this adapter always pass 0 as mode.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, int mode);
    }
}
