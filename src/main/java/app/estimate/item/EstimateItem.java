/*
 * Serializable holder for quotation data in two shapes that share one set of String fields. As a
 * line item it carries HSN code, name, description, quantity, price, amount, measure and price
 * type, filled by the eight-argument constructor or by setters. As a quotation header, the
 * 37-argument constructor stores each header column in one of the item fields, and the header
 * accessors read and write through those same fields. Item and header accessors that share a field
 * see each other's writes, so the role an instance was built for decides which getters return
 * meaningful values.
 */
package app.estimate.item;

import java.io.Serializable;

public class EstimateItem implements Serializable {


    /**
     * Item note, or in a header the username, which getUsername and setUsername reach.
     */
    private String itemNote;
    private String measure;
    private String unit;

    private String rate;
    private String price;
    /**
     * Price type returned by getPriceType. In a header it holds the company name, so
     * getCompanyName returns the same value.
     */
    private String rateType;
    /**
     * Item name, or in a header the company id read by getCompanyId.
     */
    private String name;

    private String total;
    /**
     * Only the one-argument and eight-argument constructors set this; no setter writes it, and the
     * 37-argument constructor leaves it null.
     */
    private String amount;

    /**
     * In a header, discountRate holds the client company, and discountAmount holds the company
     * email rather than any discount.
     */
    private String discountRate;
    private String discountAmount;


    /**
     * Item HSN code. In a header the id argument lands here, and getHsnCode is the only way it
     * reads back.
     */
    private String hsnCode;
    /**
     * In a header, the three rate fields hold client tax, client contact and client email, in that
     * order.
     */
    private String cgstRate;
    private String sgstRate;
    private String igstRate;
    private String cess;
    private String description;


    /**
     * In a header, taxableValue holds the delivery name and the amount fields hold delivery and
     * closing texts, as the accessors below show.
     */
    private String taxableValue;
    private String cgstAmount;
    private String sgstAmount;
    private String igstAmount;
    private String cessAmount;


    private String quantity;
    private String note;

    private String taxValue;
    private String taxRate;
    private String taxAmount;

    /**
     * In a header, these four hold the discount percent, the header's discount amount, tax name 1
     * and tax value 1, in that order, not GST totals.
     */
    private String cgstTotal;
    private String sgstTotal;
    private String igstTotal;
    private String cessTotal;

    /**
     * In a header, itemsAmount and itemsSum hold tax name 3 and value 3, and itemsDiscount and
     * itemsTax hold tax name 2 and value 2. Only grandTotal keeps its own meaning.
     */
    private String itemsAmount;
    private String itemsSum;
    private String itemsDiscount;
    private String itemsTax;
    private String grandTotal;

    /**
     * In a header this holds the valid-upto text.
     */
    private String discountTotal;

    /**
     * In a header this holds the quotation date, so setIgst and setDate overwrite each other.
     */
    private String igst;


    public String getGrandTotal() {
        return grandTotal;
    }

    public String getRate() {
        return rate;
    }

    public String getMeasure() {
        return measure;
    }

    public String getUnit() {
        return unit;
    }


    public void setNote(String note) {
        this.note = note;
    }

    public void setItemNote(String itemNote) {
        this.itemNote = itemNote;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setIgstRate(String igstRate) {
        this.igstRate = igstRate;
    }

    public void setCgstRate(String cgstRate) {
        this.cgstRate = cgstRate;
    }

    public void setSgstRate(String sgstRate) {
        this.sgstRate = sgstRate;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public void setSgstAmount(String sgstAmount) {
        this.sgstAmount = sgstAmount;
    }

    public void setCessAmount(String cessAmount) {
        this.cessAmount = cessAmount;
    }

    public void setTaxableValue(String taxableValue) {
        this.taxableValue = taxableValue;
    }

    public void setIgstAmount(String igstAmount) {
        this.igstAmount = igstAmount;
    }

    public void setSgstTotal(String sgstTotal) {
        this.sgstTotal = sgstTotal;
    }

    public void setCgstTotal(String cgstTotal) {
        this.cgstTotal = cgstTotal;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setCess(String cess) {
        this.cess = cess;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCgstAmount(String cgstAmount) {
        this.cgstAmount = cgstAmount;
    }

    public void setDiscountTotal(String discountTotal) {
        this.discountTotal = discountTotal;
    }

    public void setTaxValue(String taxValue) {
        this.taxValue = taxValue;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setIgstTotal(String igstTotal) {
        this.igstTotal = igstTotal;
    }

    public void setCessTotal(String cessTotal) {
        this.cessTotal = cessTotal;
    }

    public void setItemsAmount(String itemsAmount) {
        this.itemsAmount = itemsAmount;
    }

    public void setItemsSum(String itemsSum) {
        this.itemsSum = itemsSum;
    }

    public void setItemsDiscount(String itemsDiscount) {
        this.itemsDiscount = itemsDiscount;
    }

    public void setItemsTax(String itemsTax) {
        this.itemsTax = itemsTax;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Empty instance to be filled through setters; every field starts null.
     */
    public EstimateItem() {
    }

    /**
     * Amount-only instance. Every other field stays null, including name, quantity and price type.
     */
    public EstimateItem(String amount) {
        this.amount = amount;
    }


    public EstimateItem(String id, String username, String userId, String companyId, String companyName,
                        String tax, String street, String town, String address, String companyMobile,
                        String companyEmail, String website, String header, String date, String serialNo,
                        String poSo, String clientAttention, String clientCompany, String clientTax, String clientContact,
                        String clientEmail, String clientAddress, String deliveryName, String deliveryMessage, String deliveryThanks,
                        String deliveryCompany, String discountPercent, String discountAmount, String taxName1, String taxValue1,
                        String taxName2, String taxValue2, String taxName3, String taxValue3, String grandTotal,
                        String messageThanks, String validUpto) {


        // Header columns are spread one to one over the item fields. Of all 37 arguments, only
        // grandTotal goes to the field of the same name. The discountAmount argument goes to
        // sgstTotal, while the discountAmount field receives companyEmail.
        this.hsnCode = id;
        this.itemNote = username;

        // userId is kept in measure, so getMeasure returns it; no header-named accessor reads it.
        this.measure = userId;

        this.name = companyId;
        this.rateType = companyName;

        // For example, with tax "T1" and companyName "N1", getTax and getPrice both return "T1",
        // and getCompanyName and getPriceType both return "N1".
        this.price = tax;


        this.quantity = street;
        this.rate = town;
        this.total = address;
        this.taxRate = companyMobile;
        this.discountAmount = companyEmail;
        this.unit = website;
        this.cess = header;
        this.igst = date;
        this.taxAmount = serialNo;
        this.taxValue = poSo;
        // The client attention text lands in note, read back only through getClientAttention.
        this.note = clientAttention;

        this.discountRate = clientCompany;
        this.cgstRate = clientTax;
        this.sgstRate = clientContact;
        this.igstRate = clientEmail;
        this.description = clientAddress;
        this.taxableValue = deliveryName;
        this.sgstAmount = deliveryMessage;
        this.igstAmount = deliveryThanks;
        this.cessAmount = deliveryCompany;
        // Discount percent and the header discount amount go to cgstTotal and sgstTotal, so
        // getCgstTotal and getSgstTotal return them.
        this.cgstTotal = discountPercent;
        this.sgstTotal = discountAmount;
        this.igstTotal = taxName1;
        this.cessTotal = taxValue1;
        this.itemsDiscount = taxName2;
        this.itemsTax = taxValue2;
        this.itemsAmount = taxName3;
        this.itemsSum = taxValue3;
        this.grandTotal = grandTotal;
        // The thanks message lands in cgstAmount and the valid-upto text in discountTotal.
        this.cgstAmount = messageThanks;
        this.discountTotal = validUpto;
    }


    public String getAmount() {
        return amount;
    }

    public String getItemNote() {
        return itemNote;
    }


    /**
     * In a header this returns the tax argument.
     */
    public String getPrice() {
        return price;
    }

    /**
     * In a header this returns the company id.
     */
    public String getName() {
        return name;
    }

    /**
     * In a header this returns the street.
     */
    public String getQuantity() {
        return quantity;
    }

    /**
     * In a header this returns the discount amount argument, not a GST total.
     */
    public String getSgstTotal() {
        return sgstTotal;
    }

    /**
     * In a header this returns the discount percent.
     */
    public String getCgstTotal() {
        return cgstTotal;
    }

    /**
     * In a header this returns the id argument.
     */
    public String getHsnCode() {
        return hsnCode;
    }

    /**
     * In a header this returns the client address.
     */
    public String getDescription() {
        return description;
    }


    // a quotation line item (hsn code, name, description, quantity, price, amount, measure, price type "123"/"ABC")
    public EstimateItem(String hsnCode, String name, String description, String quantity, String price,
                        String amount, String measure, String priceType) {
        // Fills only the line-item fields; every tax, discount and total field stays null.
        // priceType is stored in rateType, which getPriceType returns and which setRateType or
        // setCompanyName can later overwrite.
        this.hsnCode = hsnCode;
        this.name = name;
        this.description = description;
        this.quantity = quantity;
        this.price = price;
        this.amount = amount;
        this.measure = measure;
        this.rateType = priceType;
    }

    /**
     * Reads rateType, the same field that setRateType and setCompanyName write.
     */
    public String getPriceType() {
        return rateType;
    }

    // quotation header (manage_quotation): the names of its columns, kept in the fields of the 37-argument constructor
    public String getUsername() { return itemNote; }
    /**
     * Each pair reads and writes the item field named inside it. For example, setStreet("Main")
     * also makes getQuantity return "Main", and setCompanyId changes getName.
     */
    public void setUsername(String username) { this.itemNote = username; }
    public String getCompanyId() { return name; }
    public void setCompanyId(String companyId) { this.name = companyId; }
    public String getCompanyName() { return rateType; }
    public void setCompanyName(String companyName) { this.rateType = companyName; }
    public String getTax() { return price; }
    public void setTax(String tax) { this.price = tax; }
    public String getStreet() { return quantity; }
    public void setStreet(String street) { this.quantity = street; }
    public String getTown() { return rate; }
    public void setTown(String town) { this.rate = town; }
    public String getAddress() { return total; }
    public void setAddress(String address) { this.total = address; }
    public String getCompanyMobile() { return taxRate; }
    public void setCompanyMobile(String companyMobile) { this.taxRate = companyMobile; }
    /**
     * Uses the discountAmount field. The header's own discount amount sits in sgstTotal and is
     * read by getSgstTotal.
     */
    public String getCompanyEmail() { return discountAmount; }
    public void setCompanyEmail(String companyEmail) { this.discountAmount = companyEmail; }
    public String getWebsite() { return unit; }
    public void setWebsite(String website) { this.unit = website; }
    public String getHeader() { return cess; }
    public void setHeader(String header) { this.cess = header; }
    /**
     * The date shares igst with setIgst, so either setter replaces the other's value.
     */
    public String getDate() { return igst; }
    public void setDate(String date) { this.igst = date; }
    public String getSerialNo() { return taxAmount; }
    public void setSerialNo(String serialNo) { this.taxAmount = serialNo; }
    public String getPoSo() { return taxValue; }
    public void setPoSo(String poSo) { this.taxValue = poSo; }
    /**
     * Shares note with setNote, the item note setter.
     */
    public String getClientAttention() { return note; }
    public void setClientAttention(String clientAttention) { this.note = clientAttention; }
    public String getClientCompany() { return discountRate; }
    public void setClientCompany(String clientCompany) { this.discountRate = clientCompany; }
    public String getClientTax() { return cgstRate; }
    public void setClientTax(String clientTax) { this.cgstRate = clientTax; }
    public String getClientContact() { return sgstRate; }
    public void setClientContact(String clientContact) { this.sgstRate = clientContact; }
    public String getClientEmail() { return igstRate; }
    public void setClientEmail(String clientEmail) { this.igstRate = clientEmail; }
    /**
     * Shares description with the item description, so getDescription returns the client address
     * on a header.
     */
    public String getClientAddress() { return description; }
    public void setClientAddress(String clientAddress) { this.description = clientAddress; }
    public String getDeliveryName() { return taxableValue; }
    public void setDeliveryName(String deliveryName) { this.taxableValue = deliveryName; }
    public String getDeliveryMessage() { return sgstAmount; }
    public void setDeliveryMessage(String deliveryMessage) { this.sgstAmount = deliveryMessage; }
    public String getDeliveryThanks() { return igstAmount; }
    public void setDeliveryThanks(String deliveryThanks) { this.igstAmount = deliveryThanks; }
    public String getDeliveryCompany() { return cessAmount; }
    public void setDeliveryCompany(String deliveryCompany) { this.cessAmount = deliveryCompany; }
    /**
     * The three tax name and value pairs occupy igstTotal, cessTotal, itemsDiscount, itemsTax,
     * itemsAmount and itemsSum, in that order.
     */
    public String getTaxName1() { return igstTotal; }
    public void setTaxName1(String taxName1) { this.igstTotal = taxName1; }
    public String getTaxValue1() { return cessTotal; }
    public void setTaxValue1(String taxValue1) { this.cessTotal = taxValue1; }
    public String getTaxName2() { return itemsDiscount; }
    public void setTaxName2(String taxName2) { this.itemsDiscount = taxName2; }
    public String getTaxValue2() { return itemsTax; }
    public void setTaxValue2(String taxValue2) { this.itemsTax = taxValue2; }
    public String getTaxName3() { return itemsAmount; }
    public void setTaxName3(String taxName3) { this.itemsAmount = taxName3; }
    public String getTaxValue3() { return itemsSum; }
    public void setTaxValue3(String taxValue3) { this.itemsSum = taxValue3; }
    /**
     * Shares cgstAmount with setCgstAmount.
     */
    public String getMessageThanks() { return cgstAmount; }
    public void setMessageThanks(String messageThanks) { this.cgstAmount = messageThanks; }
    /**
     * Shares discountTotal with setDiscountTotal.
     */
    public String getValidUpto() { return discountTotal; }
    public void setValidUpto(String validUpto) { this.discountTotal = validUpto; }

}
