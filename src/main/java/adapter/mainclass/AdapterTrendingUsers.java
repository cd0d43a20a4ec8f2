/*
 * Shows suggested users as rows, each with a name and a Glide-loaded profile image, and reports a
 * row tap to an optional listener with its adapter position and type 6000.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataUnFollowerList;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTrendingUsers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<DataUnFollowerList.UserSuggestionList> users = new ArrayList<>();
    private OnItemClickListener listener;

    public AdapterTrendingUsers(Context context, List<DataUnFollowerList.UserSuggestionList> data) {
        this.context = context;
        this.users = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search_trendfding_profile_back, parent, false);
        return new UserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder vh = (UserViewHolder) holder;
            final DataUnFollowerList.UserSuggestionList user = users.get(holder.getAdapterPosition());

            vh.nameText.setText(user.getName());

            // One drawable is picked per bind and used for loading, for errors and for a null URL,
            // so all three states show the same image; because it is picked again on every bind, a
            // row may show a different default after it is recycled.
            int randomUserProfle = Utils.getRandomUserProfle();
            Glide.with(context).load(user.getProfile_img())
                    .placeholder(randomUserProfle)
                    .error(randomUserProfle)
                    .fallback(randomUserProfle)
                    .into(vh.userImage);

            // The position is read when the tap happens, not captured at bind time, so it follows
            // the row if items shift.
            vh.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), 6000);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row uses the one user layout, so a single view type, 0, is returned for all positions.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The holder looks up its views once, so binding a recycled row only sets the name and image.
     */
    final class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final ImageView userImage;
        final RelativeLayout parentLayout;

        UserViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtUserName);
            userImage = itemView.findViewById(R.id.imgUser);
            parentLayout = itemView.findViewById(R.id.relativeParent);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, int type);
    }
}
