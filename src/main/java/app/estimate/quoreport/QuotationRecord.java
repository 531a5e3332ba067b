package app.estimate.quoreport;

import java.io.Serializable;

public class QuotationRecord implements Serializable {
    private String id;
    private String number;
    private String companyName;
    private String clientName;
    private String clientNo;
    private String price;
    private String discount;
    private String tax;
    private String amount;
    private String date;

    public QuotationRecord(String id, String number, String companyName, String clientName, String clientNo,
                           String price, String discount, String tax, String amount, String date){
        this.id = id;
        this.number = number;
        this.companyName = companyName;
        this.clientName = clientName;
        this.clientNo = clientNo;
        this.price = price;
        this.discount = discount;
        this.tax = tax;
        this.amount = amount;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientNo() {
        return clientNo;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTax() {
        return tax;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

}
