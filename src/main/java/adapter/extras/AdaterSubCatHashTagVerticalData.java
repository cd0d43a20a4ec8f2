/*
 * Shows hashtags in a vertical list, each row with its trimmed name, an icon loaded by Glide, and
 * a tag that is visible when the hashtag's verify flag is 0. One layout serves every row. A click
 * listener can be stored through setOnItemClickListener, and both the row and its parent layout
 * check it on each tap. getItemId returns the position itself as the id.
 */
package adapter.extras;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.pojolocals.DataHashtagAsSubCatList;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;

public class AdaterSubCatHashTagVerticalData  extends RecyclerView.Adapter<AdaterSubCatHashTagVerticalData.SubCatViewHolder>{

    private SubCatClickListener onItemClickListener;
    /**
     * The empty default is replaced by the constructor argument, so the adapter works on the
     * caller's own list object and sees later changes to it once notified.
     */
    private ArrayList<DataHashtagAsSubCatList.HashtagsList> hashtags=new ArrayList<>();
    private final Context context;

    public AdaterSubCatHashTagVerticalData(Context context,ArrayList<DataHashtagAsSubCatList.HashtagsList>hashtags){
        this.context=context;
        this.hashtags=hashtags;
    }

    @NonNull
    @Override
    public SubCatViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.row_sub_cat_hashtag_list_changed,
                                          parent,false);
        return new SubCatViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final
                                         AdaterSubCatHashTagVerticalData.SubCatViewHolder holder,
                                 int position) {
        DataHashtagAsSubCatList.HashtagsList obj=hashtags.get(holder.getAdapterPosition());
        // The hashtag name must be non-null, because trim is called on it. A null image shows the
        // fallback.
        holder.catNameText.setText(obj.getKeyhashName().trim());
        // One drawable serves as placeholder, error and fallback, so a loading, failed or missing
        // icon all look alike.
        Glide.with(context).load(obj.getKeyhashImage() == null ? null : obj.getKeyhashImage().trim())
                .placeholder(R.drawable.img_download_hashtag_dham_user_profilke)
                .error(R.drawable.img_download_hashtag_dham_user_profilke)
                .fallback(R.drawable.img_download_hashtag_dham_user_profilke)
                .into(holder.catIcon);

        // A flag of 0 shows the new tag; any other value, such as 1, hides it with GONE so it
        // takes no space.
        if(obj.getIsVerify()==0){
            holder.newTagText.setVisibility(View.VISIBLE);
        }else{
            holder.newTagText.setVisibility(View.GONE);
        }

        // The listener interface declares no callback, so a click only reads the position
        holder.itemView.setOnClickListener((view)->{
            if(onItemClickListener!=null){
                holder.getAdapterPosition();
            }
        });
        // The parent layout gets the same handler as the item view, so a tap on either behaves the
        // same.
        holder.parentLayout.setOnClickListener((view)->{
            if(onItemClickListener!=null){
                holder.getAdapterPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        return hashtags.size();
    }

    public void setOnItemClickListener(SubCatClickListener listener){
        this.onItemClickListener=listener;
    }

    interface SubCatClickListener{
    }

    final class SubCatViewHolder extends RecyclerView.ViewHolder {
        final ImageView catIcon;
        final TextView catNameText;
        final TextView newTagText;
        final RelativeLayout parentLayout;
        SubCatViewHolder(View itemView) {
            super(itemView);
            catIcon=itemView.findViewById(R.id.imgCatIcon);
            catNameText=itemView.findViewById(R.id.txtCatName);
            newTagText=itemView.findViewById(R.id.txtNewTag);
            parentLayout=itemView.findViewById(R.id.realtiveParent);
        }
    }
    /**
     * Ids are positions, so an id names a slot in the list rather than a particular hashtag.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
