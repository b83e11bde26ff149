/*
 * Binds profile items to item_profile rows and passes taps to an optional listener set after
 * construction. Each holder remembers the text colours the layout gave the name, so a recycled row
 * can go back to them when the next item has no colour of its own. updateItems replaces the whole
 * list and redraws every row.
 */
package be.melmetra.app.adapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.databinding.ItemProfileBinding;
import be.melmetra.app.model.ProfileItem;

import java.util.List;

/**
 * Lists the profile's items by name, in their colour when they have one, else in the row's own.
 */
public class ProfileItemRecyclerAdapter extends RecyclerView.Adapter<ProfileItemRecyclerAdapter.ViewHolderProfileItem> {

    /**
     * The adapter checks this listener for null only at tap time. Rows bound before
     * setOnProfileItemClickListener therefore still forward taps once a listener is set.
     */
    public interface OnProfileItemClickListener {
        void onProfileItemClick(ProfileItem profileItem);
    }

    private List<ProfileItem> profileItems;
    private OnProfileItemClickListener onProfileItemClickListener;

    public ProfileItemRecyclerAdapter(List<ProfileItem> profileItems) {
        this.profileItems = profileItems;
    }

    public void setOnProfileItemClickListener(OnProfileItemClickListener onProfileItemClickListener) {
        this.onProfileItemClickListener = onProfileItemClickListener;
    }

    public void updateItems(List<ProfileItem> profileItems) {
        this.profileItems = profileItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderProfileItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderProfileItem(ItemProfileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderProfileItem holder, int position) {
        ProfileItem profileItem = profileItems.get(position);
        holder.binding.txtName.setText(profileItem.getName());
        // getColor holds a colour resource id, and 0 means none. A non-zero id is resolved against
        // the row's context. Both branches are set because rows are recycled; without the else
        // branch, a row would keep the previous item's colour.
        holder.binding.txtName.setTextColor(profileItem.getColor() != 0
                ? ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), profileItem.getColor()))
                : holder.ownColors);
        holder.itemView.setOnClickListener(v -> {
            if (onProfileItemClickListener != null) {
                onProfileItemClickListener.onProfileItemClick(profileItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return profileItems.size();
    }

    static class ViewHolderProfileItem extends RecyclerView.ViewHolder {
        final ItemProfileBinding binding;
        /**
         * Captured once from the freshly inflated layout, before any item colour is applied, so it
         * always holds the layout's own colours.
         */
        final ColorStateList ownColors;

        ViewHolderProfileItem(ItemProfileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.ownColors = binding.txtName.getTextColors();
        }
    }
}
