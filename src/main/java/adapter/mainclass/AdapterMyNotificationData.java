/*
 * Binds a list of notification entries into a RecyclerView, where a null entry becomes a loader
 * row (view type 99) and any other entry becomes a notification row (view type 1). Each
 * notification row shows the entry's text, a time string built from its created unix date, a post
 * image and an actor profile image, both loaded with Glide. Taps are passed to one
 * OnItemClickListener, set after construction, along with a type code that tells the profile image
 * apart from the row or post image. The constructor stores the caller's list itself, so a change
 * the caller makes to that list later, such as appending a null to show the loader, appears in
 * this adapter.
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

import galneno.pojolocals.DataMyNotificationTransaction;

import apputil.Utils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterMyNotificationData extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private String referralType = "";
    private List<DataMyNotificationTransaction.NotificationHistory> notifications = new ArrayList<>();
    private OnItemClickListener listener;

    public AdapterMyNotificationData(Context context,
                                     List<DataMyNotificationTransaction.NotificationHistory> data,
                                     String referralType) {
        this.context = context;
        this.notifications = data;
        this.referralType = referralType;
    }

    public void passReferalType(String referralType) {
        this.referralType = referralType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view-type codes 1 and 99 must match what getItemViewType returns for non-null and
        // null entries.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_earning_trandfsaction_list_for_image, parent, false);
            return new NotificationViewHolder(v);
        } else if (viewType == 99) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_take_profile_native, parent, false);
            return new LoaderViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loader rows show only their inflated layout and need no binding, so only notification
        // holders are filled.
        if (holder instanceof NotificationViewHolder) {
            final NotificationViewHolder vh = (NotificationViewHolder) holder;

            final DataMyNotificationTransaction.NotificationHistory data = notifications.get(holder.getAdapterPosition());
            vh.titleText.setText(data.getText());
            // The created date arrives as a string and must hold a decimal long, because
            // Long.parseLong throws NumberFormatException otherwise; the parsed number goes to
            // Utils.fetchRelativeDateTime, and the returned string is shown.
            String dateTime = Utils.fetchRelativeDateTime(Long.parseLong(data.getCreatedUnixDate()));

            vh.dateText.setText(dateTime);

            // The same gray drawable serves as placeholder while loading, as the error image and
            // as the fallback for a null URL, so a recycled row shows it rather than the previous
            // row's picture until the new image arrives.
            Glide.with(context).load(data.getImg_url())
                    .placeholder(R.drawable.default_gray_image_large)
                    .error(R.drawable.default_gray_image_large)
                    .fallback(R.drawable.default_gray_image_large)
                    .into(vh.postImage);

            Glide.with(context).load(data.getAction_user_profile())
                    .placeholder(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                    .error(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                    .fallback(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                    .into(vh.profileImage);

            // Each click lambda reads getAdapterPosition when the tap happens instead of capturing
            // the bind-time position, so the reported index follows the row if items shift after
            // binding; the row and the post image both report 64.
            vh.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), 64);
                }
            });

            // A tap on the profile image reports type 63, so the listener can tell it apart from a
            // tap on the row.
            vh.profileImage.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), 63);
                }
            });

            vh.postImage.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), 64);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loader slot; for example, the list [a, b, null] gives types 1, 1,
        // 99, so the third row shows the loader layout.
        return notifications.get(position) == null ? 99 : 1;
    }

    @Override
    public long getItemId(int position) {
        // An id equals the row's position, so it identifies a slot in the list rather than a
        // particular notification.
        return position;
    }

    /**
     * The child views are looked up once when the holder is created, so binding a recycled row
     * only sets their content.
     */
    final class NotificationViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView profileImage;
        final ImageView postImage;
        final RelativeLayout parentLayout;
        final TextView titleText;
        final TextView dateText;

        NotificationViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgImage);
            postImage = itemView.findViewById(R.id.imgImageData);
            parentLayout = itemView.findViewById(R.id.relativeParent);
            titleText = itemView.findViewById(R.id.txtTitle);
            dateText = itemView.findViewById(R.id.txtDate);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * type carries the tap target: 64 for the row or post image, 63 for the profile image.
         */
        void onItemClick(View view, int pos, int type);
    }
}
