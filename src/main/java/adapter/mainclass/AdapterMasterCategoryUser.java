/*
 * Shows master categories, one row per entry with a trimmed name and an icon loaded with Glide
 * from the category's image URL. Every entry uses one layout, so the list must hold no null
 * entries, names or image URLs, since each is dereferenced during binding. The listener is stored
 * through setOnItemClickListener and checked when a row is tapped.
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

import galneno.otherpojo.DadaMatercat;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;

public class AdapterMasterCategoryUser extends RecyclerView.Adapter<AdapterMasterCategoryUser.CategoryViewHolder> {

    interface CategoryClickListener {

    }

    private ArrayList<DadaMatercat.MasterCatList> categories = new ArrayList<>();

    private final Context context;
    private CategoryClickListener itemClickListener;

    public void setOnItemClickListener(CategoryClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * The list is held as given, so the caller changes it and then notifies the adapter.
     */
    public AdapterMasterCategoryUser(Context context, ArrayList<DadaMatercat.MasterCatList> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_master_cat_module_item_native, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        // Reads the category by the holder's adapter position, which equals position during a
        // normal bind.
        DadaMatercat.MasterCatList category = categories.get(holder.getAdapterPosition());
        // The name is trimmed before display, so surrounding spaces from the data are dropped.
        holder.nameText.setText(category.getMasterCatName().trim());



        // The URL is trimmed before loading, and one drawable covers placeholder, error and
        // fallback, so loading and failed icons look the same.
        Glide.with(context)
                        .load(category.getMasterImage().trim())
                        .placeholder(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                        .error(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)
                        .fallback(R.drawable.img_new_small_sahreshat_lasdogo_sutom_image)

                .into(holder.iconImage);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    holder.getAdapterPosition();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }


    /**
     * Ids equal positions, so a row's id changes when rows before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the icon, name and bottom line views found in each inflated row.
     */
    final class CategoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;
        final View bottomLine;

        CategoryViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.imgCatIcon);
            nameText = itemView.findViewById(R.id.txtCatName);
            bottomLine = itemView.findViewById(R.id.viewBottomLine);
        }
    }
}
