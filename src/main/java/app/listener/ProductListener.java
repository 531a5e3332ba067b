/*
 * Receives a picked product's fields as strings, with the amount already computed.
 */
package app.listener;

public interface ProductListener {
    void onProductSelected(String code, String name, String description, String quantity, String price, String amount, String unit);
}
