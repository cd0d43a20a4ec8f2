/*
 * Shows hashtag categories, where each row has a name, a logo and a nested chip list of that
 * category's tags, and lets the user select tags, with at most three selected across all
 * categories. Selection is stored in each tag's isSelected flag (1 selected, 0 not) inside the
 * shared category list, so the number selected is counted again from that list on every tap. A tap
 * updates the flag, reports the category position, the new state and the chip index to the
 * listener, and then refreshes the tapped chip.
 */
package adapter.mainclass;

import adapter.extras.ChipModuleForSelectKeyhashAddTaken;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataForAddPost;

import apputil.Utils;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSelectHashTagFor extends RecyclerView.Adapter<AdapterSelectHashTagFor.ViewHolder> {

    private final Context context;
    private List<DataForAddPost.HashtagsArray> hashtags = new ArrayList<>();
    private OnItemClickListener listener;

    public AdapterSelectHashTagFor(Context context, List<DataForAddPost.HashtagsArray> data) {
        this.context = context;
        this.hashtags = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_haahtag_add_post_for_text, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entry comes from the holder's adapter position, which matches position during a
        // normal bind.
        final DataForAddPost.HashtagsArray hashtag = hashtags.get(holder.getAdapterPosition());
        holder.nameText.setText(hashtag.getMasterCatName());

        Glide.with(context).load(hashtag.getMasterCatImage())
                .placeholder(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                .error(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                .fallback(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                .into(holder.logoImage);

        // A new chip adapter is built on every bind and replaces the one left on a recycled row,
        // so its click handler always refers to the category being bound now.
        final ChipModuleForSelectKeyhashAddTaken hashTagsAdapter = new ChipModuleForSelectKeyhashAddTaken(context, hashtag.getKeyhashList());
        holder.hashtagRecycler.setAdapter(hashTagsAdapter);
        hashTagsAdapter.setOnItemClickListener((v, chipPos, mode) -> {
            // chipPos is the tag's index within this category's list; NO_POSITION means no chip.
            if (v != null && chipPos != RecyclerView.NO_POSITION) {
                // chipPos indexes this category's tag list, so the tapped tag and the flag changed
                // below are the same object.
                final DataForAddPost.KeyhashList subCat = hashtag.getKeyhashList().get(chipPos);
                // count the tags already selected across all categories
                int tagCount = 0;
                // For example, if one category has two selected tags and another has one, tagCount
                // is 3, so tapping an unselected tag is refused below.
                for (int catIndex = 0; catIndex < hashtags.size(); catIndex++) {
                    for (int tagIndex = 0; tagIndex < hashtags.get(catIndex).getKeyhashList().size(); tagIndex++)
                        if (hashtags.get(catIndex).getKeyhashList().get(tagIndex).getIsSelected() == 1) {
                            tagCount += 1;
                        }
                }
                // Deselecting is allowed at any count, so a user at the limit can free a slot.
                if (subCat.getIsSelected() == 1) {
                    hashtag.getKeyhashList().get(chipPos).setIsSelected(0);
                    // The listener is called without a null check, so setOnItemClickListener must
                    // run before the first chip tap; the third argument gives the new state, 0
                    // here and 1 when selecting.
                    listener.onItemClick(v, holder.getAdapterPosition(), 0, chipPos);
                } else {
                    if (tagCount >= 3) {
                        // The context is cast to Activity for the toast, so the adapter must be
                        // constructed with an Activity context, or a ClassCastException is thrown
                        // at the limit.
                        Utils.showToastShort("max 3", (Activity) context);
                    } else {
                        hashtag.getKeyhashList().get(chipPos).setIsSelected(1);
                        listener.onItemClick(v, holder.getAdapterPosition(), 1, chipPos);
                    }
                }
                // Only the tapped chip is rebound, because only its flag can have changed; when
                // the limit refuses a tap, the rebind simply shows the unchanged state.
                hashTagsAdapter.notifyItemChanged(chipPos);
            }
        });


    }

    @Override
    public int getItemCount() {
        return hashtags.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, int selected, int chipPos);
    }

    /**
     * The holder is an inner class so that it can use the adapter's context to build its chip
     * layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logoImage;
        final TextView nameText;
        final RecyclerView hashtagRecycler;

        ViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.imgMasterCatLogo);
            nameText = itemView.findViewById(R.id.txtMasterCatName);
            hashtagRecycler = itemView.findViewById(R.id.recycleviewForHashTag);

            // Chips flow horizontally, start-aligned, with up to four in a row; this is set once
            // per holder, so rebinding reuses it.
            ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context)
                    .setChildGravity(Gravity.CENTER_HORIZONTAL)
                    .setScrollingEnabled(true)
                    .setMaxViewsInRow(4)
                    .setGravityResolver(position -> Gravity.START)
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                    .withLastRow(true)
                    .build();
            // Adding the spacing decoration in the constructor rather than in onBindViewHolder
            // keeps it from stacking up each time a row is rebound; two dimension resources set
            // the gaps between chips.
            hashtagRecycler.addItemDecoration(new SpacingItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.item_space), context.getResources().getDimensionPixelOffset(R.dimen.item_space_data)));
            hashtagRecycler.setLayoutManager(chipsLayoutManager);
            hashtagRecycler.setItemAnimator(new DefaultItemAnimator());
        }
    }
}
