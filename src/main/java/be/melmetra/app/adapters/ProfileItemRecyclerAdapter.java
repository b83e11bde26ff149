package be.melmetra.app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.databinding.ItemProfileBinding;
import be.melmetra.app.model.ProfileItem;

import java.util.List;

/**
 * Lists the profile's items by name, in their colour when they have one.
 */
public class ProfileItemRecyclerAdapter extends RecyclerView.Adapter<ProfileItemRecyclerAdapter.ViewHolderProfileItem> {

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
        if (profileItem.getColor() != 0) {
            holder.binding.txtName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), profileItem.getColor()));
        }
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

        ViewHolderProfileItem(ItemProfileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
