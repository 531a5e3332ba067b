// Stand-in for Razorpay's checkout SDK (billing), which can't be had here: the listener its checkout answers.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
