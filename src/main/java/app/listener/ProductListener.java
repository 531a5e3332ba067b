package app.listener;

public interface ProductListener {
    void onProductSelected(String description, String name, String code, String amount, String price, String total, String quantity);
}
