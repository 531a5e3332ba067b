package app.quotation.model;

/**
 * Holds one quotation line: title, code, quantity and price, set only in the constructor and read
 * through getters. Quantity and price are whole int values.
 */
public class ItemInfo {

    private String title;
    private String code;
    private int quantity;
    private int price;

    public ItemInfo(String title, String code, int quantity, int price) {
        this.title = title;
        this.code = code;
        this.quantity = quantity;
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
