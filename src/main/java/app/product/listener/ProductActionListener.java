package app.product.listener;

import app.product.Product;

public interface ProductActionListener {
    void refresh();

    void editProduct(Product product);
}
