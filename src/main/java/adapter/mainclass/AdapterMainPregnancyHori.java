/*
 * Shows a horizontal strip of tagged posts, each tile an image with a like count, bound from a
 * list of PostData. Every row uses one layout, so there is no view-type logic and the list must
 * not hold null entries. Three views in each tile forward taps to the listener set by
 * setOnItemClickListener, each passing the view that was tapped, the position and type 0.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataTrendingTagList;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.List;

public class AdapterMainPregnancyHori extends RecyclerView.Adapter<AdapterMainPregnancyHori.PostViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);
    }

    private final List<DataTrendingTagList.HashTagList.PostData> posts;

    private final Context context;
    private OnItemClickListener itemClickListener;


    /**
     * The list is held as given, so the caller changes it and then notifies the adapter.
     */
    public AdapterMainPregnancyHori(Context context,List<DataTrendingTagList.HashTagList.PostData> posts) {
        this.context = context;
        this.posts = posts;
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itm_mainap_lillian, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        // Reads the item by the holder's adapter position, which during a normal bind equals
        // position.
        DataTrendingTagList.HashTagList.PostData dataItem = posts.get(holder.getAdapterPosition());

        // dontAnimate turns off Glide's transition, so a recycled tile switches images without a
        // fade; the same drawable covers placeholder, error and fallback.
        Glide.with(context)
                .load(dataItem.getImage().trim())
                .dontAnimate()
                .placeholder(R.drawable.default_gray_image_large)
                .error(R.drawable.default_gray_image_large)
                .fallback(R.drawable.default_gray_image_large)

                .into(holder.mainImage);

        // The like count is turned into text and parsed as a long, so 250 becomes 250L before
        // formatting; text that is not a plain integer throws NumberFormatException.
        holder.likeCountText.setText(Utils.format(Long.parseLong(dataItem.getLikeCount() + "")));

        // Listeners sit on the relative layout, the whole item view and the card; a tap is handled
        // by the deepest clickable view under it, so each tap sends one type 0 callback carrying
        // whichever of these views received it.
        holder.parentLayout.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, holder.getAdapterPosition(), 0);
            }
        });



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            }
        });

        holder.cardParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), 0);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }


    /**
     * Ids equal positions, so an item's id changes when rows before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the image, layout, count text and card that binding fills or wires to clicks.
     */
    final class PostViewHolder extends RecyclerView.ViewHolder {
        final ImageView mainImage;
        final RelativeLayout parentLayout;
        final TextView likeCountText;
        final CardView cardParent;
        PostViewHolder(View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.imgMainImage);
            parentLayout = itemView.findViewById(R.id.realtiveMainParent);
            cardParent=itemView.findViewById(R.id.cardParent);
            likeCountText = itemView.findViewById(R.id.txtViewd);
        }
    }
}
