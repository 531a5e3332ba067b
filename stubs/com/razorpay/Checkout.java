// Stand-in for Razorpay's checkout SDK (billing), which can't be had here: no payment can be made, so every
// checkout answers unpaid (onPaymentError, PAYMENT_CANCELED); it never reports a payment by itself. It keeps the
// last activity/listener and options it was opened with, so a test can reach them and report a payment itself.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    public static PaymentResultListener lastListener;
    public static JSONObject lastOptions;

    public void open(Activity activity, JSONObject options) {
        lastOptions = options;
        lastListener = activity instanceof PaymentResultListener ? (PaymentResultListener) activity : null;
        if (lastListener != null) {
            lastListener.onPaymentError(PAYMENT_CANCELED, "Payment not completed: no payment service is available");
        }
    }
}
