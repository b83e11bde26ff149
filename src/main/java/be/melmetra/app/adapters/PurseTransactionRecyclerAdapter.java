/*
 * Shows a purse's transactions in a RecyclerView as one mixed list of transaction rows, date or
 * group headers and an empty-group placeholder. getItemViewType picks a row kind from each entry's
 * runtime type, and onCreateViewHolder and onBindViewHolder both switch on that kind to inflate
 * and fill the matching holder. Transaction holders remember the transaction bound last and act as
 * their own click listeners, opening a detail screen for it. updateItems swaps in a new list and
 * refreshes every row.
 */
package be.melmetra.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.R;
import be.melmetra.app.activities.PurseTransactionActivity;
import be.melmetra.app.helpers.AmountHelper;
import be.melmetra.app.helpers.CurrencyUtils;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.model.PurseTransaction;

import java.util.List;

public class PurseTransactionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both create and bind;
     * TYPE_DIVIDER is never matched by name and falls to the default branches, which build and
     * fill a header row.
     */
    private static final int TYPE_PURSETRANSACTION_ITEM = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_EMPTY = 2;

    /**
     * Each entry is a PurseTransaction, null for the empty-group row, or a String header; any
     * other type reaches the header branch and fails the String cast on bind.
     */
    private List<Object> purseTransactions;

    public PurseTransactionRecyclerAdapter(List<Object> purseTransactions) {
        this.purseTransactions = purseTransactions;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes the caller makes to that
     * list show up here; notifyDataSetChanged rebinds every row because no per-item diff is worked
     * out.
     */
    public void updateItems(List<Object> purseTransactions) {
        this.purseTransactions = purseTransactions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {
            case TYPE_PURSETRANSACTION_ITEM:
                view = inflater.inflate(R.layout.item_purse, parent, false);
                holder = new ViewHolderPurseTransaction(view);
                // The holder is also the click listener, so a tap reads the transaction stored in
                // it by the latest bind.
                view.setOnClickListener((View.OnClickListener) holder);
                break;
            case TYPE_EMPTY:
                view = inflater.inflate(R.layout.item_empty_dark, parent, false);
                holder = new ViewHolderNoTransactions(view);
                break;

            default:
                view = inflater.inflate(R.layout.item_header_dark, parent, false);
                holder = new ViewHolderHeader(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Resources resources = holder.itemView.getContext().getResources();
        switch (holder.getItemViewType()) {
            case TYPE_PURSETRANSACTION_ITEM:
                ViewHolderPurseTransaction viewHolderPurseTransaction = (ViewHolderPurseTransaction) holder;
                PurseTransaction purseTransaction = (PurseTransaction) purseTransactions.get(position);
                final String name = purseTransaction.getName();

                viewHolderPurseTransaction.name.setText(name);
                viewHolderPurseTransaction.time.setText(DateUtils.formatTime(purseTransaction.getDateTimeLocal()));
                viewHolderPurseTransaction.amount.setText(CurrencyUtils.formatCurrency(purseTransaction.getAmount()));
                // Text color and background both come from the amount and are set on every bind,
                // so a recycled row never keeps the styling of the transaction it showed before.
                viewHolderPurseTransaction.amount.setTextColor(AmountHelper.getTextColor(purseTransaction.getAmount(), resources));
                viewHolderPurseTransaction.amount.setBackgroundResource(AmountHelper.getBackgroundResource(purseTransaction.getAmount()));

                // Must run on every bind because a holder is reused for other positions; otherwise
                // a tap would open the transaction the row showed earlier.
                viewHolderPurseTransaction.setPurseTransaction(purseTransaction);
                break;
            case TYPE_EMPTY:
                ViewHolderNoTransactions noTransactions = (ViewHolderNoTransactions) holder;
                noTransactions.content.setText(resources.getString(R.string.purse_empty_group));
                break;
            default:
                ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
                String header = (String) purseTransactions.get(position);

                viewHolderHeader.header.setText(header);
        }
    }

    @Override
    public int getItemCount() {
        return purseTransactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null is tested first because a null entry marks the empty-group row, and instanceof
        // alone would send it to the header branch.
        Object item = purseTransactions.get(position);
        if (item == null) {
            return TYPE_EMPTY;
        } else if (item instanceof PurseTransaction) {
            return TYPE_PURSETRANSACTION_ITEM;
        } else {
            return TYPE_DIVIDER;
        }
    }

    static class ViewHolderPurseTransaction extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, amount, time;
        PurseTransaction purseTransaction;

        ViewHolderPurseTransaction(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
            amount = itemView.findViewById(R.id.txt_amount);
            time = itemView.findViewById(R.id.tvPurseTime);
        }

        public void setPurseTransaction(PurseTransaction purseTransaction) {
            this.purseTransaction = purseTransaction;
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            // A tap on a row that has not been bound yet does nothing; only the id is sent, under
            // the extra key PURSETRANSACTION_ID.
            if (purseTransaction != null) {
                Intent intent = new Intent(context, PurseTransactionActivity.class);
                intent.putExtra("PURSETRANSACTION_ID", purseTransaction.getId());
                context.startActivity(intent);
            }
        }
    }

    static class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView header;

        ViewHolderHeader(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.txt_header);
        }
    }

    static class ViewHolderNoTransactions extends RecyclerView.ViewHolder {
        TextView content;

        ViewHolderNoTransactions(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.txt_empty);
        }
    }
}
