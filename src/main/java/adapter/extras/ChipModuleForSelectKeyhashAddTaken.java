/*
 * Shows selectable hashtag chips for a new post, each labelled "#" plus its name. Binding styles
 * the chip's layered background by the item's selected flag, switching fill colour, stroke width
 * and colour, and text colour between two sets. A tap reports the view, its current adapter
 * position and code 1 to the listener set with setOnItemClickListener. Every position gets its own
 * view type, and the position doubles as item id.
 */
package adapter.extras;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataForAddPost;

import zaltevo.bible.ChristianCommunity.R;

import java.util.List;

public class ChipModuleForSelectKeyhashAddTaken extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<DataForAddPost.KeyhashList> keyhashes;
    private OnItemClickListener onItemClickListener;

    public ChipModuleForSelectKeyhashAddTaken(Context context, List<DataForAddPost.KeyhashList> keyhashes) {
        this.keyhashes = keyhashes;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.row_chip_keyhash_com_for_image, parent, false);
        return new ChipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final
                                         RecyclerView.ViewHolder holder, int position) {
        DataForAddPost.KeyhashList obj = keyhashes.get(position);
        ((ChipViewHolder) holder).chipNameText.setText("#" + obj.getKeyhashName());
        // The row background must be a LayerDrawable holding a GradientDrawable layer with id
        // shape_keyhash_id; otherwise a cast throws ClassCastException or shape is null.
        GradientDrawable shape = (GradientDrawable) ((LayerDrawable) ((ChipViewHolder) holder).mainLayout.getBackground()).findDrawableByLayerId(R.id.shape_keyhash_id);
        // Fill colour: a flag of 0 gives white, any other value gives color_white_5.
        if (obj.getIsSelected() == 0) {
            shape.setColor(ContextCompat.getColor(context, com.codemybrainsout.ratingdialog.R.color.white));
        } else {
            shape.setColor(ContextCompat.getColor(context, R.color.color_white_5));
        }
        // Text and stroke test for exactly 1, so a flag of 2 gets the color_white_5 fill from the
        // branch above but the black text and 5-pixel ghostWhite stroke from the branch below.
        if (obj.getIsSelected() == 1) {
            ((ChipViewHolder) holder).chipNameText.setTextColor(ContextCompat.getColor(context, R.color.ghostWhite));
            shape.setStroke(3, ContextCompat.getColor(context, R.color.color_white_4));
        } else {
            ((ChipViewHolder) holder).chipNameText.setTextColor(ContextCompat.getColor(context, R.color.black));
            shape.setStroke(5, ContextCompat.getColor(context, R.color.ghostWhite));
        }
        // The position is read at tap time, and the mode argument is always 1.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, holder.getAdapterPosition(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keyhashes.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos, int mode);
    }

    /**
     * Positions double as ids, so an id follows the slot, not the hashtag.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    final class ChipViewHolder extends RecyclerView.ViewHolder {
        final TextView chipNameText;
        final RelativeLayout mainLayout;

        ChipViewHolder(View itemView) {
            super(itemView);
            chipNameText = itemView.findViewById(R.id.chipName);
            mainLayout = itemView.findViewById(R.id.mainrel);
        }
    }
}
