package app.estimate.proreport;

import java.io.Serializable;

public class ProReportItem implements Serializable {
    private String type;
    private String name;
    private String unit;

    private String quantity;

    private String price;

    public ProReportItem(String type, String nname, String unit, String quantity, String price){
        this.type = type;
        name = nname;
        this.unit = unit;
        this.quantity = quantity;
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public String getType() {
        return type;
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
