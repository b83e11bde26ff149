/*
 * Shows one purse transaction's name, amount and date. It observes the transaction through a
 * PurseService that this activity creates and closes. The observer is tied to this activity, so
 * updates stop once it is destroyed.
 */
package be.melmetra.app.activities;

import android.os.Bundle;
import android.widget.TextView;

import be.melmetra.app.R;
import be.melmetra.app.helpers.AmountHelper;
import be.melmetra.app.helpers.CurrencyUtils;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.service.purse.PurseService;

/**
 * One purse transaction (extra PURSETRANSACTION_ID).
 */
public class PurseTransactionActivity extends BaseActivity {

    private PurseService purseService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_transaction);
        setToolbar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView name = findViewById(R.id.txt_name);
        TextView amount = findViewById(R.id.txt_amount);
        TextView date = findViewById(R.id.txt_date);
        purseService = new PurseService();
        // Runs again on each change of the observed transaction and refreshes all three fields. A
        // missing extra passes a null id to the service.
        purseService.getPurseTransaction(getIntent().getStringExtra("PURSETRANSACTION_ID")).observe(this, transaction -> {
            name.setText(transaction.getName());
            amount.setText(CurrencyUtils.formatCurrency(transaction.getAmount()));
            // The text colour is derived from the amount itself by AmountHelper, so its sign
            // decides the colour rather than a fixed style.
            amount.setTextColor(AmountHelper.getTextColor(transaction.getAmount(), getResources()));
            date.setText(DateUtils.formatLongDateWithHour(transaction.getDateTimeLocal()));
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        purseService.close();
        super.onDestroy();
    }
}
