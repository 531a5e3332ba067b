package app.payment.result;

// Answer of a UPI app, e.g. "txnId=123&responseCode=00&Status=SUCCESS&txnRef=456&ApprovalRefNo=789"
public class PaymentResult {

    private String status = "";
    private String transactionId = "";
    private String approvalRefNo = "";

    public PaymentResult(String response) {
        for (String pair : response.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length < 2) {
                continue;
            }
            String key = keyValue[0].trim().toLowerCase();
            if (key.equals("status")) {
                status = keyValue[1].trim();
            } else if (key.equals("txnid")) {
                transactionId = keyValue[1].trim();
            } else if (key.equals("approvalrefno")) {
                approvalRefNo = keyValue[1].trim();
            }
        }
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getApprovalRefNo() {
        return approvalRefNo;
    }
}
