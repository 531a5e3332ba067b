package app.estimate.quotation;

// One product row of a quotation (table quotation_product).
public class QuotationItem {

    private String serial;
    private String companyId;
    private String quotationId;
    private String code;
    private String name;
    private String description;
    private String quantity;
    private String unit;
    private String price;
    private String amount;
    private String type;
    private String tax;
    private String taxRate;
    private String discount;

    public QuotationItem() {
    }

    public QuotationItem(String quotationId, String companyId, String serial, String code, String description,
                         String name, String quantity, String price, String amount, String unit, String type) {
        this.quotationId = quotationId;
        this.companyId = companyId;
        this.serial = serial;
        this.code = code;
        this.description = description;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.amount = amount;
        this.unit = unit;
        this.type = type;
    }

    public String getSerial() {
        return serial;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    // price type: "123" = quantity x price, otherwise the amount as entered
    public String getType() {
        return type;
    }

    // tax, tax rate and discount have no column in quotation_product; they stay null
    public String getTax() {
        return tax;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setType(String type) {
        this.type = type;
    }

    // the same fields under the names some callers use
    public String getItemCode() { return code; }
    public String getProductName() { return name; }
    public String getItemName() { return name; }
    public String getItemDescription() { return description; }
    public String getRate() { return price; }
    public String getPriceType() { return type; }
    public String getCalculationMode() { return type; }
}
