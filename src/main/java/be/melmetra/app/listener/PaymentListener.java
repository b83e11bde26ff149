package be.melmetra.app.listener;

/**
 * Told how a top-up that PayUIService started has ended on the app's side.
 */
public interface PaymentListener {

    /**
     * The payment page has been opened.
     */
    void paymentInitiated();

    /**
     * The top-up was cancelled or failed before the payment page opened.
     */
    void paymentCancelled();
}
