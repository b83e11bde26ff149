/*
 * Binds each absence to an item_absence row through view binding. It joins the absence's types
 * with commas and shows the important marker only for one status code. A tap opens
 * AbsenceDetailFragment in the host AbsenceActivity, with the absence id in its arguments.
 * updateItems replaces the whole list.
 */
package be.melmetra.app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.activities.AbsenceActivity;
import be.melmetra.app.databinding.ItemAbsenceBinding;
import be.melmetra.app.fragments.AbsenceDetailFragment;
import be.melmetra.app.helpers.FragmentHelper;
import be.melmetra.app.helpers.StringUtils;
import be.melmetra.app.model.absence.AbsenceItem;

import java.util.List;

/**
 * Lists absences with their period, types, status and submit date; an incomplete file is marked.
 * A tap opens the absence's detail.
 */
public class AbsenceItemsRecyclerAdapter extends RecyclerView.Adapter<AbsenceItemsRecyclerAdapter.ViewHolderAbsenceItem> {

    private final AbsenceActivity activity;
    /**
     * Not final, because updateItems replaces it. It must not be null, since getItemCount reads
     * its size.
     */
    private List<AbsenceItem> absenceItems;

    public AbsenceItemsRecyclerAdapter(AbsenceActivity activity, List<AbsenceItem> absenceItems) {
        this.activity = activity;
        this.absenceItems = absenceItems;
    }

    public void updateItems(List<AbsenceItem> absenceItems) {
        this.absenceItems = absenceItems;
        // No diff is computed, so every row is bound again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderAbsenceItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderAbsenceItem(ItemAbsenceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAbsenceItem holder, int position) {
        AbsenceItem absenceItem = absenceItems.get(position);
        holder.binding.tvAbsencePeriod.setText(absenceItem.getPeriodFormatted());
        holder.binding.tvTypes.setText(StringUtils.join(absenceItem.getTypes(), ", "));
        holder.binding.tvStatus.setText(absenceItem.getStatus());
        holder.binding.tvSubmitDate.setText(absenceItem.getSubmitDateFormatted());
        // The constant comes first in equals, so a null status id counts as not incomplete and
        // hides the marker.
        boolean incomplete = AbsenceItem.ABSENCE_STATUS_MELDING_DOSSIER_ONVOLLEDIG_GEEN_ATTEST.equals(absenceItem.getCodeAbsenceStatusId());
        // Set in both cases because rows are recycled; otherwise a reused row would keep the
        // previous absence's marker.
        holder.binding.important.setVisibility(incomplete ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            Bundle args = new Bundle();
            // The id travels in a Bundle under the key ABSENCE_ID.
            args.putInt("ABSENCE_ID", absenceItem.getAbsenceId());
            // Unlike the list, this goes through the constructor with true, no tag and these args.
            FragmentHelper.switchFragment(activity, AbsenceDetailFragment::new, true, null, args);
        });
    }

    @Override
    public int getItemCount() {
        return absenceItems.size();
    }

    static class ViewHolderAbsenceItem extends RecyclerView.ViewHolder {
        final ItemAbsenceBinding binding;

        ViewHolderAbsenceItem(ItemAbsenceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
