/*
 * Serializable value object for one row of the client list: either a record with four display
 * lines, ids and contact fields, or a placeholder whose only set field is its type.
 */
package app.client.list;

import java.io.Serializable;

public class ClientItem implements Serializable {

    private String line1;
    private String line2;
    private String line3;
    private String line4;
    private String city;
    private String state;
    private String pincode;
    private String id;
    private String muId;
    private String companyId;
    private String email;
    private String attention;
    private String code;
    private String type;
    private String editBy;
    private String logBy;
    private String date;

    public ClientItem() {
    }

    // Dummy Constructor
    public ClientItem(String type) {
        // Only type is set, so each line getter returns null on these objects; ClientAdapter
        // checks for type "ads" before it reads any line.
        this.type = type;
    }
    /**
     * All nine parameters are Strings and their order differs from the field order, with email
     * between line2 and line3 and attention between line3 and line4, so swapped arguments still
     * compile. Type stays null, which ClientAdapter treats as a client row.
     */
    public ClientItem(String muId,
                      String companyId,
                      String id,
                      String line1,
                      String line2,
                      String email,
                      String line3,
                      String attention,
                      String line4) {
        this.muId = muId;
        this.companyId = companyId;
        this.id = id;
        this.line1 = line1;
        this.line2 = line2;
        this.email = email;
        this.line3 = line3;
        this.attention = attention;
        this.line4 = line4;
    }

    /**
     * Null unless the one-argument constructor set it; the adapter compares it with "ads" only
     * after a null check.
     */
    public String getType() {
        return type;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getLine4() {
        return line4;
    }

    public String getAttention() {
        return attention;
    }

    public String getLine3() {
        return line3;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getLine2() {
        return line2;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getLine1() {
        return line1;
    }

    public String getPincode() {
        return pincode;
    }

    public String getMuId() {
        return muId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setMuId(String muId) {
        this.muId = muId;
    }

    public String getEditBy() {
        return editBy;
    }

    public String getLogBy() {
        return logBy;
    }

    public String getDate() {
        return date;
    }
}
