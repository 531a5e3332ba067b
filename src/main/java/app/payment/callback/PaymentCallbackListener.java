package app.payment.callback;

import app.payment.result.PaymentResult;

public interface PaymentCallbackListener {

    void onSuccess();

    void onResult(PaymentResult paymentResult);

    void onFailure();

    void onCancel();

    void onPending();
}
