/*
 * A serializable value object for one report row. Its five string fields are set once in the
 * constructor and are only read through getters. An id of "ads" makes the report adapter show an
 * ad in that slot instead of a data row.
 */
package app.estimate.proreport;

import java.io.Serializable;

public class ProReportItem implements Serializable {
    private String id;
    private String name;
    private String description;

    private String quantity;

    private String price;

    public ProReportItem(String id, String name, String description, String quantity, String price){
        this.id = id;
        this.name = name;
        this.description = description;
        this.quantity = quantity;
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

}
