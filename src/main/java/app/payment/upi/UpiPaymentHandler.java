package app.payment.upi;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.payment.callback.PaymentCallbackListener;
import app.payment.result.PaymentResult;

import java.util.Locale;

// Pays through the UPI app the user picks (upi://pay intent) and reports the outcome to the activity's PaymentCallbackListener
public class UpiPaymentHandler {

    private static final int UPI_REQUEST = 4400;

    private FragmentActivity activity;
    private PaymentCallbackListener listener;
    private String payeeId, payeeName, orderId, transactionId, description, amount;

    private UpiPaymentHandler(UpiPaymentBuilder builder) {
        payeeId = builder.payeeId;
        payeeName = builder.payeeName;
        orderId = builder.orderId;
        transactionId = builder.transactionId;
        description = builder.description;
        amount = builder.amount;
        setActivity(builder.activity);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        if (activity instanceof PaymentCallbackListener) {
            listener = (PaymentCallbackListener) activity;
        }
    }

    public void start() {
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", payeeId)
                .appendQueryParameter("pn", payeeName)
                .appendQueryParameter("tid", transactionId)
                .appendQueryParameter("tr", orderId)
                .appendQueryParameter("tn", description)
                .appendQueryParameter("am", String.format(Locale.US, "%.2f", Double.parseDouble(amount)))
                .appendQueryParameter("cu", "INR")
                .build();
        Intent upiIntent = new Intent(Intent.ACTION_VIEW, uri);

        if (upiIntent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        // A fragment without a view receives the UPI app's answer
        ResultFragment resultFragment = new ResultFragment();
        resultFragment.handler = this;
        activity.getSupportFragmentManager().beginTransaction().add(resultFragment, "upi_payment").commitNow();
        resultFragment.startActivityForResult(Intent.createChooser(upiIntent, "Pay with"), UPI_REQUEST);
    }

    private void onPaymentResult(Intent data) {
        if (listener == null) {
            return;
        }
        String response = data != null ? data.getStringExtra("response") : null;
        if (response == null || response.isEmpty()) {
            listener.onCancel();
            return;
        }
        PaymentResult result = new PaymentResult(response);
        listener.onResult(result);
        if (result.getStatus().equalsIgnoreCase("success")) {
            listener.onSuccess();
        } else if (result.getStatus().equalsIgnoreCase("submitted")) {
            listener.onPending();
        } else {
            listener.onFailure();
        }
    }

    public static class ResultFragment extends Fragment {
        UpiPaymentHandler handler;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == UPI_REQUEST && handler != null) {
                handler.onPaymentResult(data);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public static class UpiPaymentBuilder {
        private FragmentActivity activity;
        private String payeeId, payeeName, orderId, transactionId, description, amount;

        public void setActivity(FragmentActivity activity) {
            this.activity = activity;
        }

        public void setPayeeId(String payeeId) {
            this.payeeId = payeeId;
        }

        public void setPayeeName(String payeeName) {
            this.payeeName = payeeName;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public UpiPaymentHandler build() {
            return new UpiPaymentHandler(this);
        }
    }
}
