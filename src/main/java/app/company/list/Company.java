package app.company.list;

// A company (table manage_company). id is the company id, serial the owner (master user) id,
// tax the GST/tax number, line1..line3 the address lines, code the country, line4 the website,
// type the currency and title the terms and conditions.
public class Company {

    private String id;
    private String serial;
    private String name;
    private String tax;
    private String line1;
    private String line2;
    private String line3;
    private String line4;
    private String city;
    private String state;
    private String pincode;
    private String code;
    private String email;
    private String mobile;
    private String type;
    private String title;
    private String logoStatus;
    private String sealStatus;
    private String signStatus;
    private byte[] logo;
    private byte[] seal;
    private byte[] sign;

    public Company() {
    }

    // Dummy Constructor
    public Company(String type) {
        this.type = type;
    }

    public Company(String id, String serial, String tax, String name, String line1, String line2, String line3,
                   String city, String state, String pincode, String code, String email, String phone,
                   String mobile, String line4, String type, String title) {
        this.id = id;
        this.serial = serial;
        this.tax = tax;
        this.name = name;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.city = city;
        this.state = state;
        this.pincode = pincode;
        this.code = code;
        this.email = email;
        this.mobile = mobile;
        this.line4 = line4;
        this.type = type;
        this.title = title;
    }

    public Company(String id, String serial, String tax, String name, String line1, String line2, String line3,
                   String city, String state, String pincode, String code, String email, String mobile,
                   String line4, String type, String title, String logoStatus, String sealStatus, String signStatus) {
        this(id, serial, tax, name, line1, line2, line3, city, state, pincode, code, email, "", mobile, line4, type, title);
        this.logoStatus = logoStatus;
        this.sealStatus = sealStatus;
        this.signStatus = signStatus;
    }

    public String getId() {
        return id;
    }

    public String getSerial() {
        return serial;
    }

    public String getName() {
        return name;
    }

    public String getTax() {
        return tax;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    public String getLine4() {
        return line4;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public String getCode() {
        return code;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoStatus() {
        return logoStatus;
    }

    public String getSealStatus() {
        return sealStatus;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public byte[] getLogo() {
        return logo;
    }

    public byte[] getSeal() {
        return seal;
    }

    public byte[] getSign() {
        return sign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    public void setSeal(byte[] seal) {
        this.seal = seal;
    }

    public void setSign(byte[] sign) {
        this.sign = sign;
    }

    // the names CompanyAdapter uses
    public String getTaxNumber() { return tax; }
    public String getCountry() { return code; }
    public String getAddressLine1() { return line1; }
    public String getAddressLine2() { return line2; }
    public String getAddressLine3() { return line3; }
}
