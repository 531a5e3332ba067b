package app.company.list;

// A company (table manage_company). muId is the owner (master user) id, addressLine3 the locality.
public class Company {

    private String id;
    private String muId;
    private String name;
    private String taxNumber;
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String website;
    private String city;
    private String state;
    private String pincode;
    private String country;
    private String email;
    private String mobile;
    private String currency;
    private String terms;
    private String logoStatus;
    private String sealStatus;
    private String signStatus;
    private byte[] logo;
    private byte[] seal;
    private byte[] sign;
    private String type;

    public Company() {
    }

    // An ad row of the company list
    public Company(String type) {
        this.type = type;
    }

    public Company(String id, String muId, String taxNumber, String name, String addressLine1, String addressLine2, String addressLine3,
                   String city, String state, String pincode, String country, String email, String phone,
                   String mobile, String website, String currency, String terms) {
        this.id = id;
        this.muId = muId;
        this.taxNumber = taxNumber;
        this.name = name;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.addressLine3 = addressLine3;
        this.city = city;
        this.state = state;
        this.pincode = pincode;
        this.country = country;
        this.email = email;
        this.mobile = mobile;
        this.website = website;
        this.currency = currency;
        this.terms = terms;
    }

    public Company(String id, String muId, String taxNumber, String name, String addressLine1, String addressLine2, String addressLine3,
                   String city, String state, String pincode, String country, String email, String mobile,
                   String website, String currency, String terms, String logoStatus, String sealStatus, String signStatus) {
        this(id, muId, taxNumber, name, addressLine1, addressLine2, addressLine3, city, state, pincode, country, email, "", mobile, website, currency, terms);
        this.logoStatus = logoStatus;
        this.sealStatus = sealStatus;
        this.signStatus = signStatus;
    }

    public String getId() {
        return id;
    }

    public String getMuId() {
        return muId;
    }

    public String getName() {
        return name;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public String getWebsite() {
        return website;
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

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTerms() {
        return terms;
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

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMuId(String muId) {
        this.muId = muId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public void setWebsite(String website) {
        this.website = website;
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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTerms(String terms) {
        this.terms = terms;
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
}
