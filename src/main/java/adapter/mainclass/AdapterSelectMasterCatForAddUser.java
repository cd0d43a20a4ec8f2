/*
 * Lists master categories as rows, each with a name and a Glide-loaded logo, and reports a row tap
 * with its adapter position to an optional listener.
 */
package adapter.mainclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataForAddPost;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSelectMasterCatForAddUser extends RecyclerView.Adapter<AdapterSelectMasterCatForAddUser.ViewHolder> {

    private final Context context;
    private List<DataForAddPost.MasterCatArray> masterCats = new ArrayList<>();
    private OnItemClickListener listener;

    public AdapterSelectMasterCatForAddUser(Context context, List<DataForAddPost.MasterCatArray> data) {
        this.context = context;
        this.masterCats = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_master_cat_add_tag_pager, parent
                        , false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The category is read from the holder's adapter position, which matches position during a
        // normal bind.
        final DataForAddPost.MasterCatArray masterCat = masterCats.get(holder.getAdapterPosition());

        holder.nameText.setText(masterCat.getCatModuleName());

        // One default drawable is used for loading, for errors and for a null image URL, so a
        // recycled row never keeps the previous category's logo.
        Glide.with(context).load(masterCat.getImage())
                .placeholder(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                .error(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                .fallback(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                .into(holder.logoImage);

        // The position is read at tap time, so it reflects the row's current place even if the
        // list shifted after binding.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return masterCats.size();
    }

    @Override
    public long getItemId(int position) {
        // An id equals the position, so it identifies a slot rather than a category.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * The holder looks up its two views once, so binding only sets their text and image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logoImage;
        final TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.imgMasterCatLogo);
            nameText = itemView.findViewById(R.id.txtMasterCatName);
        }
    }
}
