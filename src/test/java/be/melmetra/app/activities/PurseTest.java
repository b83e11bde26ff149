/*
 * Tests the purse tab: the balance and transactions grouped under day headers, opening a
 * transaction's detail, topping up through a payment page, and hiding the top-up button when
 * payments are off. openPurse waits until the list has both adapter items and laid-out children.
 * rows binds every adapter position to read rows off screen as well, and topUp picks the third
 * amount in the amount dialog and confirms. The top-up tests follow the button's clickability,
 * which turns off while a top-up runs and back on when it ends. One test checks that after an
 * offline attempt, the next attempt's loading dialog waits for that attempt's own answer.
 */
package be.melmetra.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import be.melmetra.app.Await;
import be.melmetra.app.BackendTest;
import be.melmetra.app.R;
import be.melmetra.app.helpers.CurrencyUtils;
import be.melmetra.app.helpers.DateUtils;
import be.melmetra.app.network.connectivity.NetworkChangeReceiver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurseTest extends BackendTest {

    private static RecyclerView openPurse(MainActivity main) {
        main.replaceFragment(R.id.tab_purse);
        Await.until(() -> main.findViewById(R.id.rcv_purse_transactions) != null);
        RecyclerView list = main.findViewById(R.id.rcv_purse_transactions);
        // Items alone show that data arrived; children show the rows are laid out, which
        // findViewHolderForAdapterPosition in the detail test needs.
        Await.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** Each row the list holds, bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is built and bound for every position, so rows off screen are included.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Tops up the third amount of the dialog that the button opens. */
    private static void topUp(View button) {
        button.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive button stays disabled until an amount is chosen.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        // The amount list fills asynchronously and must show four amounts, so index 2 below is the
        // third.
        Await.until(() -> dialog.getRecyclerView().getChildCount() == 4);
        dialog.getRecyclerView().getChildAt(2).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String header(int daysAgo) {
        // Headers are built from today's date with the app's own formatter, matching the
        // today-relative dates of the backend's transactions.
        return DateUtils.formatLongDateWithDayOfWeek(LocalDate.now().minusDays(daysAgo));
    }

    @Test
    public void thePurseTabShowsTheBalanceAndTheTransactionsUnderOneHeaderPerDay() throws Exception {
        MainActivity main = startAndSignIn();
        RecyclerView list = openPurse(main);

        TextView balance = main.findViewById(R.id.txt_purse_balance);
        // Formatting through CurrencyUtils keeps the expected text in the same locale format as
        // the app's.
        Await.until(() -> balance.getText().toString().equals(CurrencyUtils.formatCurrency(12.5)));
        List<List<String>> texts = new ArrayList<>();
        rows(list).forEach(row -> texts.add(texts(row)));
        // Each day gets one header, newest day first, followed by that day's transactions newest
        // first, each as description, time and amount; for example, the day before today lists
        // 12:31 before 10:02.
        assertEquals(List.of(
                List.of(header(1)),
                List.of("Cafetaria", "12:31", CurrencyUtils.formatCurrency(-4.2)),
                List.of("Koffieautomaat", "10:02", CurrencyUtils.formatCurrency(-0.8)),
                List.of(header(3)),
                List.of("Campuskaart opladen", "18:40", CurrencyUtils.formatCurrency(20)),
                List.of(header(4)),
                List.of("Cafetaria", "12:15", CurrencyUtils.formatCurrency(-5.6)),
                List.of(header(6)),
                List.of("Kopieën cursus", "15:47", CurrencyUtils.formatCurrency(-2.4)),
                List.of(header(9)),
                List.of("Campuskaart opladen", "08:05", CurrencyUtils.formatCurrency(10))), texts);
        // Row 1 is a spending (-4.2) and row 4 a top-up (+20): negative amounts use the primary
        // colour, positive ones the secondary.
        TextView spent = rows(list).get(1).findViewById(R.id.txt_amount);
        TextView toppedUp = rows(list).get(4).findViewById(R.id.txt_amount);
        assertEquals(main.getColor(R.color.primary), spent.getCurrentTextColor());
        assertEquals(main.getColor(R.color.secondary), toppedUp.getCurrentTextColor());
    }

    @Test
    public void tappingATransactionOpensItsDetail() throws Exception {
        MainActivity main = startAndSignIn();
        RecyclerView list = openPurse(main);

        // Position 1 is the first transaction, because position 0 is its day header; the row must
        // be laid out, which openPurse awaited.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detail = shadowOf(main).getNextStartedActivity();
        // The detail screen gets the transaction only through this extra; tx-1007 is the 12:31
        // Cafetaria entry, as the detail texts then show.
        assertEquals("tx-1007", detail.getStringExtra("PURSETRANSACTION_ID"));
        Activity activity = launch(detail).get();
        Await.until(() -> texts(activity).contains("Cafetaria"));
        assertTrue(texts(activity).contains(CurrencyUtils.formatCurrency(-4.2)));
    }

    @Test
    public void toppingUpPaysTheChosenAmountAndRefreshesTheBalanceOnReturn() throws Exception {
        MainActivity main = startAndSignIn();
        openPurse(main);
        View button = main.findViewById(R.id.btn_purse_topup);
        Await.until(() -> button.getVisibility() == View.VISIBLE);

        topUp(button);

        // The payment page is started for a result once the answer to POST /pay/item arrives.
        Await.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(main).getNextStartedActivityForResult().intent;
        String page = payment.getData().toString();
        assertTrue(page, page.startsWith("https://pay.campus.example/item/hash/"));
        assertTrue(backend.getRequests().contains("POST /pay/item"));
        // The path is item/hash/<hash>, so segment 2 is the hash.
        String hash = payment.getData().getPathSegments().get(2);
        // Swapping the page's host for the backend's base URL lets the test follow the redirect,
        // which ends at the app's paydone link.
        String back = redirect(page.replace("https://pay.campus.example/", backend.getBaseUrl()));
        assertEquals("be.melmetra.app://paydone", back);
        // Marking the hash paid makes the next balance fetch include the top-up.
        backend.markPaid(hash);

        // Even a cancelled result makes the app fetch the balance again: 12.5 plus the chosen
        // third amount of 20 gives 32.5.
        shadowOf(main).receiveResult(payment, Activity.RESULT_CANCELED, null);
        Await.until(() -> texts(main).contains(CurrencyUtils.formatCurrency(32.5)));
        assertTrue(button.isClickable());
    }

    @Test
    public void aTopUpAfterAnOfflineOneWaitsForItsOwnAnswer() throws Exception {
        MainActivity main = startAndSignIn();
        openPurse(main);
        View button = main.findViewById(R.id.btn_purse_topup);
        Await.until(() -> button.getVisibility() == View.VISIBLE);
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline attempt.
        NetworkInfo online = manager.getActiveNetworkInfo();
        setOffline();
        // Calling the receiver directly with the connectivity action tells the app about the
        // change at once, without waiting for a system broadcast.
        new NetworkChangeReceiver().onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        topUp(button);
        // The offline attempt has ended once the button is clickable again.
        Await.until(button::isClickable);
        shadowOf(manager).setActiveNetworkInfo(online);
        new NetworkChangeReceiver().onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // Second attempt, now online.
        topUp(button);

        // The loading dialog stays until this request's own answer opens the payment page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Await.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCancelledTopUpEnablesTheButtonAgain() throws Exception {
        MainActivity main = startAndSignIn();
        openPurse(main);
        View button = main.findViewById(R.id.btn_purse_topup);

        button.performClick();
        // Opening the amount dialog makes the button unclickable, so a second top-up cannot start
        // meanwhile.
        assertFalse(button.isClickable());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();

        // Cancelling makes it clickable again, and no payment was requested.
        assertTrue(button.isClickable());
        assertFalse(backend.getRequests().contains("POST /pay/item"));
    }

    @Test
    public void disabledPaymentsHideTheTopUpButton() throws Exception {
        MainActivity main = startAndSignIn();
        // Today's own top-up button: payments were enabled when the app started.
        Await.until(() -> main.findViewById(R.id.btn_purse_topup).getVisibility() == View.VISIBLE);
        // Payments are turned off on the backend only after start, so the purse tab must fetch the
        // setting again rather than reuse the one from start.
        backend.setPaymentsEnabled(false);

        openPurse(main);

        // Await.value waits until the service's payments-enabled value reports false.
        Await.value(main.getPayService().getPaymentsEnabled(), enabled -> !enabled.getArePaymentsEnabled());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_purse_topup).getVisibility());
    }
}
