package app.product;

// A product (table manage_product), filled the way MProduct and its readers use it:
// description holds the product code, code the description text, amount the quantity
// and quantity the unit of measure.
public class Product {

    private String type;
    private String id;
    private String userId;
    private String companyId;
    private String code;
    private String name;
    private String description;
    private String quantity;
    private String price;
    private String amount;

    public Product() {
    }

    // Dummy Constructor
    public Product(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCompanyId() {
        return companyId;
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

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    // the names CompanySync and MProduct use
    public void setMuId(String muId) { this.userId = muId; }
    public void setReference(String reference) { this.userId = reference; }
    public void setUnit(String unit) { this.companyId = unit; }
    public void setMeasure(String measure) { this.quantity = measure; }
}
