/*
 * Pulls a user's companies, company data, permission lists, unit codes and company images from the
 * server through Volley and writes them into the local SQLite store via EstimateDbHelper,
 * reporting progress to a SyncListener. syncCompany starts a chain. Its response replaces the
 * manage_company table through saveCompanies, which picks one company as the selected one. Then
 * downloadLogo, downloadSeal and downloadSign fetch that company's images one after another, each
 * deciding whether the next runs. syncCompanyData fetches users, products, clients, quotations and
 * quotation lines in one response and hands them to saveSyncedRecords. The selected company id is
 * shared through the SCompany preferences under comId, and every request gives up after its first
 * failed attempt.
 */
package app.sync.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.widget.TextView;

import app.client.list.ClientItem;
import app.company.list.Company;
import app.company.list.ResponseParser;
import app.database.EstimateDbHelper;
import app.estimate.item.EstimateItem;
import app.estimate.quotation.QuotationItem;
import app.permission.SubPermissionItem;
import app.product.Product;
import app.user.User;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonArrayRequest;
import com.talvaza.estimate.helper.JsonBuffer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

/**
 * Each public sync method only builds and queues a request and then returns at once; all database
 * writes and listener calls happen later, inside the response callbacks.
 */
public class CompanySync {

    /**
     * Logged-in user id, read once from the App_Session preferences. saveCompanies passes it on to
     * the image downloads, while syncCompany and syncCompanyData take their own userId parameter,
     * which hides this field.
     */
    String userId = "";
    private Context context;
    private SyncListener listener;
    private EstimateDbHelper database;
    /**
     * Last logo decoded by syncLogo; it stays null until a response with a non-empty c_logo
     * arrives.
     */
    byte[] logoBytes = null;
    /**
     * Selected company id, copied from SCompany/comId each time syncLogo runs; it is the row key
     * used when that logo is stored.
     */
    String companyId = "";

    /**
     * Sets up the database helper and loads userId from preferences, falling back to an empty
     * string when no session value exists.
     */
    public CompanySync(Context context, SyncListener listener){
        this.context = context;
        this.listener = listener;
        // The cast makes an Activity context a precondition: any other Context type throws
        // ClassCastException here, before the database helper is created.
        Activity activity = (Activity)context;
        database = new EstimateDbHelper(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_MUId", "");
    }

    //save synced records
    private void saveSyncedRecords(JSONArray userArray, JSONArray companyProductArray, JSONArray cliDataArray, JSONArray quotationArray, JSONArray quotationProductArray, TextView textView, int updateStatus){
        // save synced records..
        if (userArray != null) {
            // The sections run in a fixed order (users, products, clients, quotations, quotation
            // lines), each only when its array is non-null, and the text view shows the label of
            // the section being written. Every record sits in its own try, so a record with a
            // missing key is logged and skipped while the rest still go in.
            textView.setText(context.getString(R.string.pro_sync_com_data));
            for (int i = 0; i < userArray.length(); i++) {
                try {
                    JSONObject obj = userArray.getJSONObject(i);
                    String muId = obj.getString("mu_id");
                    String uId = obj.getString("id");
                    String uname = obj.getString("name");
                    String umob = obj.getString("mobile");
                    String uemail = obj.getString("email");
                    String ucId = obj.getString("c_id");
                    // The user row is written before its permissions are parsed, so a broken
                    // permission list still leaves the user stored.
                    database.insertUser(new User(muId, uId, uname, umob, uemail, ucId));

                    //insert User permission

                    String permissionsListJson = obj.getString("permission");

                    try {
                        // The permission value is read as text and parsed again into an array; a
                        // failure here skips only this user's permissions, not the user or later
                        // users.
                        JSONArray permissionsArray = new JSONArray(permissionsListJson);

                        for (int perm = 0; perm < permissionsArray.length(); perm++) {
                            try {
                                JSONObject permissionObject = permissionsArray.getJSONObject(perm);

                                String head = permissionObject.getString("head");
                                String subHead = permissionObject.getString("sub_head");
                                String pStatus = permissionObject.getString("status");

                                SubPermissionItem item = new SubPermissionItem();

                                item.setHead(head);
                                item.setSubHead(subHead);
                                item.setStatus(pStatus);

                                // Each permission row is keyed by uId, the record's id field, not
                                // by its mu_id.
                                database.insertUserPermission(uId, item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // products
        if (companyProductArray != null) {
            // Product values are kept exactly as the server's strings; nothing is parsed or
            // converted in this section.
            textView.setText(context.getString(R.string.pro_sync_prd_data));
            for (int i = 0; i < companyProductArray.length(); i++) {
                try {
                    JSONObject obj = companyProductArray.getJSONObject(i);

                    String muId = obj.getString("mu_id");
                    String cId = obj.getString("c_id");
                    String pId = obj.getString("id");
                    String pCode = obj.getString("p_code");
                    String pDesc = obj.getString("p_description");
                    String pName = obj.getString("p_name");
                    String pQty = obj.getString("p_quantity");
                    String pPrice = obj.getString("p_price");
                    String pMeasure = obj.getString("p_measure");

                    Product product = new Product();

                    product.setMuId(muId);
                    product.setCompanyId(cId);
                    product.setId(pId);
                    product.setCode(pCode);
                    product.setName(pDesc);
                    product.setDescription(pName);
                    product.setPrice(pPrice);
                    product.setQuantity(pQty);
                    product.setUnit(pMeasure);

                    database.insertProduct(product);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Client or Vendor..
        if (cliDataArray != null) {
            textView.setText(context.getString(R.string.pro_sync_cv_data));
            for (int i = 0; i < cliDataArray.length(); i++) {
                try {
                    JSONObject obj = cliDataArray.getJSONObject(i);
                    String muId = obj.getString("mu_id");
                    String cId = obj.getString("c_id");
                    String cvId = obj.getString("id");
                    String cvName = obj.getString("c_name");
                    String cvTaxId = obj.getString("c_taxid");
                    String cvEmail = obj.getString("c_email");
                    String cvMobile = obj.getString("c_mobile");
                    String cvFName = obj.getString("c_fname");
                    String cvAddr = obj.getString("c_addr_line_1");

                    // The nine values are passed in ClientItem constructor order, so this list and
                    // that constructor must change together.
                    ClientItem item = new ClientItem(muId, cId, cvId, cvName, cvTaxId, cvEmail, cvMobile, cvFName, cvAddr);
                    database.insertCv(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        //Quotations
        if(quotationArray!=null){
            textView.setText(context.getString(R.string.pro_sync_eq_data));
            for (int i = 0; i < quotationArray.length(); i++) {
                try {
                    // Every field of a quotation is required: getString throws on any missing key,
                    // and that skips the whole quotation, not just the one field.
                    JSONObject obj = quotationArray.getJSONObject(i);
                    String id = obj.getString("id");
                    String mu_id = obj.getString("mu_id");
                    String u_id = obj.getString("u_id");
                    String com_id = obj.getString("com_id");

                    String com_name = obj.getString("com_name");
                    String com_tax_no = obj.getString("com_tax_no");
                    String com_addr = obj.getString("com_addr");
                    String com_street = obj.getString("com_street");
                    String com_town = obj.getString("com_town");
                    String com_mob_no = obj.getString("com_mob_no");
                    String com_email = obj.getString("com_email");
                    String com_website = obj.getString("com_website");
                    String cli_att = obj.getString("cli_att");

                    String cli_name = obj.getString("cli_name");
                    String cli_gst_no = obj.getString("cli_gst_no");
                    String cli_phone_no = obj.getString("cli_phone_no");
                    String cli_email = obj.getString("cli_email");
                    String cli_address = obj.getString("cli_address");
                    String quo_header = obj.getString("quo_header");
                    String quo_date = obj.getString("quo_date");
                    String quo_sr_no = obj.getString("quo_sr_no");
                    String quo_po_so = obj.getString("quo_po_so");
                    String quo_d_name = obj.getString("quo_d_name");
                    String quo_d_msg = obj.getString("quo_d_msg");
                    String quo_d_thank = obj.getString("quo_d_thank");
                    String quo_d_c_name = obj.getString("quo_d_c_name");
                    String quo_dis_per = obj.getString("quo_dis_per");
                    String quo_dis_amt = obj.getString("quo_dis_amt");

                    String quo_tax_1 = obj.getString("quo_tax_1");
                    String quo_tax_v_1 = obj.getString("quo_tax_v_1");
                    String quo_tax_2 = obj.getString("quo_tax_2");
                    String quo_tax_v_2 = obj.getString("quo_tax_v_2");
                    String quo_tax_3 = obj.getString("quo_tax_3");
                    String quo_tax_v_3 = obj.getString("quo_tax_v_3");
                    String quo_total = obj.getString("quo_total");

                    String quo_m_thank = obj.getString("quo_m_thank");
                    String quo_valid_upto = obj.getString("quo_valid_upto");

                    // The argument order differs from the read order above: street and town come
                    // before addr, and the quotation header fields come before the client fields.
                    // Edits must follow the EstimateItem constructor, not this block.
                    EstimateItem item =  new EstimateItem(id, mu_id, u_id, com_id, com_name,
                            com_tax_no, com_street, com_town, com_addr,
                            com_mob_no, com_email, com_website, quo_header ,
                            quo_date, quo_sr_no, quo_po_so, cli_att, cli_name, cli_gst_no,
                            cli_phone_no,cli_email,cli_address,quo_d_name,quo_d_msg, quo_d_thank,
                            quo_d_c_name, quo_dis_per, quo_dis_amt, quo_tax_1, quo_tax_v_1,
                            quo_tax_2, quo_tax_v_2, quo_tax_3, quo_tax_v_3, quo_total, quo_m_thank,
                            quo_valid_upto);
                    database.insertQuotation(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //Quotations Products
        if(quotationProductArray!=null){
            textView.setText(context.getString(R.string.pro_sync_eq_prd_data));
            for (int i = 0; i < quotationProductArray.length(); i++) {
                try {
                    JSONObject obj = quotationProductArray.getJSONObject(i);

                    String quo_id = obj.getString("quo_id");
                    String c_id = obj.getString("c_id");
                    String mu_id = obj.getString("mu_id");

                    String quo_p_code = obj.getString("quo_p_code");
                    String quo_p_description = obj.getString("quo_p_description");
                    String quo_p_name = obj.getString("quo_p_name");
                    String quo_p_quty = obj.getString("quo_p_quty");
                    String quo_p_price = obj.getString("quo_p_price");
                    String quo_amount = obj.getString("quo_amount");
                    String quo_measure = obj.getString("quo_measure");
                    String quo_price_type = obj.getString("quo_price_type");

                    // An empty price type falls back to "123", so lines with no type take the
                    // recalculating branch below.
                    if (quo_price_type == null || quo_price_type.isEmpty()) {
                        quo_price_type = "123";
                    }

                    // price type "123": amount is recalculated from price and quantity

                    if (quo_price_type.equalsIgnoreCase("123")) {
                        double quo_p_price_double = 0;
                        double quo_p_quty_double = 0;
                        double total_amount = 0;
                        // The regex keeps only digits and dots, so currency signs, commas, spaces
                        // and minus signs are dropped. For example, price "Rs 1,250.50" becomes
                        // "1250.50" and parses to 1250.5.
                        if (!quo_p_price.replaceAll("[^.0-9]", "").isEmpty()) {
                            try {
                                quo_p_price_double = Double.parseDouble(quo_p_price.replaceAll("[^.0-9]", ""));
                            } catch (NumberFormatException e) {
                                quo_p_price_double = 0;
                            }
                        }

                        // Quantity is cleaned the same way, so "2 pcs" becomes "2"; an empty or
                        // unparseable quantity stays zero, which makes the line total zero.
                        if (!quo_p_quty.replaceAll("[^.0-9]", "").isEmpty()) {
                            try {
                                quo_p_quty_double = Double.parseDouble(quo_p_quty.replaceAll("[^.0-9]", ""));
                            } catch (NumberFormatException e) {
                                quo_p_quty_double = 0;
                            }
                        }

                        // With the example values, 1250.5 × 2 gives 2501.0, stored as the text
                        // "2501.0". On this branch the server's quo_amount is ignored, while the
                        // original price and quantity strings are kept unchanged.
                        total_amount = quo_p_price_double * quo_p_quty_double;
                        QuotationItem item = new QuotationItem(quo_id,c_id,mu_id,
                                quo_p_code,quo_p_description,quo_p_name,quo_p_quty,quo_p_price,total_amount + "",
                                quo_measure,quo_price_type);
                        database.insertQuotationProduct(item);
                    } else {
                        // Other price types keep the server's amount, only normalised through the
                        // same cleaning: "450" is stored as "450.0", and unreadable text as "0.0".
                        double quo_amount_double = 0;
                        if (!quo_amount.replaceAll("[^.0-9]", "").isEmpty()) {
                            try {
                                quo_amount_double = Double.parseDouble(quo_amount.replaceAll("[^.0-9]", ""));
                            } catch (NumberFormatException e) {
                                quo_amount_double = 0;
                            }
                        }
                        QuotationItem item = new QuotationItem(quo_id,c_id,mu_id,
                                quo_p_code,quo_p_description,quo_p_name,quo_p_quty,quo_p_price,quo_amount_double + "",
                                quo_measure,quo_price_type);
                        database.insertQuotationProduct(item);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached after all five sections, whatever records were skipped along the way.
        listener.onDataSynced(context.getString(R.string.pro_sync_compl));
    }

    /**
     * Inserts every company in the response, then picks at most one as the selected company and
     * starts the image download chain for it. comIds is consulted only while nothing is stored
     * under SCompany/comId.
     */
    private void saveCompanies(JSONArray response, String comIds){
        // These three carry the chosen company's id and its seal and sign flags out of the loop.
        // If nothing is chosen they stay empty, so downloadLogo runs with an empty company id and
        // neither seal nor sign is fetched.
        String selectedId = "";
        String seal = "";
        String sign = "";
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                String id = "";
                String u_id = "";
                String c_name = "";
                String c_tax_num = "";
                String c_addr_line_1 = "";
                String c_addr_line_2 = "";
                String c_addr_locality = "";
                String c_addr_city = "";
                String c_addr_state = "";
                String c_addr_zip = "";
                String c_addr_country = "";
                String c_email = "";
                String c_mobile = "";
                String c_website = "";
                String c_currency = "";
                String notes = "";
                String c_logo = "";
                String companySeal = "";
                String companySign = "";

                // Each field is taken only when present and non-empty; otherwise it keeps its
                // empty default instead of throwing, so a partial company record is still
                // inserted.
                if(obj.has("id")&& !obj.getString("id").equals("")) id = obj.getString("id");
                if(obj.has("u_id")&& !obj.getString("u_id").equals("")) u_id = obj.getString("u_id");
                if(obj.has("c_name")&& !obj.getString("c_name").equals("")) c_name = obj.getString("c_name");
                // The server's c_id key fills the tax-number slot of the Company.
                if(obj.has("c_id")&& !obj.getString("c_id").equals("")) c_tax_num = obj.getString("c_id");
                if(obj.has("c_addr_line_1")&& !obj.getString("c_addr_line_1").equals("")) c_addr_line_1 = obj.getString("c_addr_line_1");
                if(obj.has("c_addr_line_2")&& !obj.getString("c_addr_line_2").equals("")) c_addr_line_2 = obj.getString("c_addr_line_2");
                if(obj.has("c_addr_locality")&& !obj.getString("c_addr_locality").equals("")) c_addr_locality = obj.getString("c_addr_locality");
                if(obj.has("c_addr_city")&& !obj.getString("c_addr_city").equals("")) c_addr_city = obj.getString("c_addr_city");
                if(obj.has("c_addr_state")&& !obj.getString("c_addr_state").equals("")) c_addr_state = obj.getString("c_addr_state");
                if(obj.has("c_addr_zip")&& !obj.getString("c_addr_zip").equals("")) c_addr_zip = obj.getString("c_addr_zip");
                if(obj.has("c_addr_country")&& !obj.getString("c_addr_country").equals("")) c_addr_country = obj.getString("c_addr_country");
                if(obj.has("c_email")&& !obj.getString("c_email").equals("")) c_email = obj.getString("c_email");
                if(obj.has("c_mobile")&& !obj.getString("c_mobile").equals("")) c_mobile = obj.getString("c_mobile");
                if(obj.has("c_website")&& !obj.getString("c_website").equals("")) c_website = obj.getString("c_website");
                if(obj.has("c_currency")&& !obj.getString("c_currency").equals("")) c_currency = obj.getString("c_currency");
                if(obj.has("notes")&& !obj.getString("notes").equals("")) notes = obj.getString("notes");
                // No image is stored here: c_logo only records "1" when the server reports a
                // non-empty logo and "0" otherwise, and the bytes arrive later through
                // downloadLogo.
                if(obj.has("c_logo")&& !obj.getString("c_logo").equals("")) c_logo = "1"; else c_logo ="0";

                // Seal and sign values are kept as sent; later, only the exact value "1" triggers
                // downloadSeal or downloadSign.
                if(obj.has("seal")&& !obj.getString("seal").equals("")) companySeal = obj.getString("seal"); else companySeal="";
                if(obj.has("sign")&& !obj.getString("sign").equals("")) companySign = obj.getString("sign"); else companySign="";

                Company company = new Company(id, u_id, c_tax_num, c_name, c_addr_line_1, c_addr_line_2, c_addr_locality, c_addr_city, c_addr_state,
                        c_addr_zip, c_addr_country, c_email, c_mobile, c_website, c_currency, notes, c_logo, companySeal, companySign);
                // The insert comes before the selection checks, so the continue statements below
                // skip only the selection, never the insert.
                database.insertCompany(company);

                // Read again on every pass because apply() updates the in-memory preferences at
                // once. After the first match writes comId, later passes see it as set and fall
                // into the else-if branch.
                SharedPreferences sharedPreferences = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
                String pre_ComId = sharedPreferences.getString("comId", "");

                if(pre_ComId.isEmpty()) {
                    // With no comIds, the first company becomes the selected one; for example,
                    // companies with ids 5 and 8 select 5, since on the second pass comId is
                    // already "5".
                    if (comIds.equals("") && i == 0) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("comId", id);
                        editor.apply();
                    } else {
                        if (comIds.equals("")) {
                            continue;
                        }
                        // The first two characters are cut, then the rest is trimmed and split on
                        // commas, and only the first entry counts. For example, "x,12,15" becomes
                        // "12,15", so only the company with id 12 is selected.
                        String comIds_ = comIds.substring(2, comIds.length()).trim();
                        String [] comIds_split = comIds_.split(",");
                        if (!id.equals(comIds_split[0])) {
                            continue;
                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("comId", id);
                        editor.apply();
                    }
                    selectedId = id;
                    seal = companySeal;
                    sign = companySign;
                } else if (id.equals(pre_ComId)) {
                    // the company already chosen gets its images
                    selectedId = id;
                    seal = companySeal;
                    sign = companySign;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs once after the loop, even when the response was empty or no company matched.
        downloadLogo(userId, selectedId, seal, sign);
    }

    /**
     * Asks comp_img.php for the logo of company c_id and stores the decoded bytes. It then
     * continues the chain: seal first if its flag is "1" (passing sign along), otherwise sign if
     * its flag is "1", otherwise it reports completion.
     */
    private void downloadLogo(final String userId, final String c_id, final String seal, final String sign){
        String url = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/comp_img.php";

        JsonArrayRequest logoRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
             @Override
             public void onResponse(JSONArray response) {
                 try {
                     // Only the first element of the response is read. An empty array throws here
                     // and skips the logo update, but the seal and sign steps after the try still
                     // run.
                     JSONObject obj = response.getJSONObject(0);
                     byte[] iconData = null;

                     // Both "0" and empty mean no logo; in that case null is passed to
                     // updateCompanyLogo for this company.
                     if (obj.has("c_logo") && !obj.getString("c_logo").equals("0") && !obj.getString("c_logo").equals("")) {
                         iconData = Base64.decode(obj.getString("c_logo"), Base64.DEFAULT);
                     }

                     database.updateCompanyLogo(iconData, c_id);

                 } catch (JSONException e) {
                     e.printStackTrace();
                 }

                // seal and sign are the flags captured in saveCompanies, not values from this
                // response.
                if(seal.equals("1")){
                    downloadSeal(userId, c_id, sign);
                } else if(sign.equals("1")){
                    downloadSign(userId, c_id);
                } else {
                    if (listener != null)
                        listener.onSyncStatus("Sync Completed");
                }
             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError volleyError) {
                 if (listener != null)
                     listener.onSyncStatus(context.getString(R.string.pro_sync_swrong_msg));
             }
         }) {
             @Override
             protected Map<String, String> getParams() {
                 Map<String, String> params = new HashMap<>();
                 params.put("u_id", userId);
                 params.put("c_id", c_id);
                 params.put("type", "logo");
                 return params;
             }
         };
        // Volley calls retry() after a failed attempt; throwing the error at once ends the
        // request. The result is a single attempt with a 500000 ms timeout before the error
        // listener fires.
        logoRequest.setRetryPolicy(new RetryPolicy() {
             @Override
             public int getCurrentRetryCount() {
                 return 500000;
             }

             @Override
             public int getCurrentTimeout() {
                 return 500000;
             }

             @Override
             public void retry(VolleyError volleyError) throws VolleyError {
                 throw volleyError;
             }
        });
         BaseApplication.getRequestQueue(context).add(logoRequest);
    }// download Logo

    /**
     * Second link of the image chain; sign decides whether downloadSign follows. Unlike
     * downloadLogo, the follow-up call sits inside the try, so a response that fails to parse ends
     * the chain with only a logged stack trace and no listener call.
     */
    private void downloadSeal(final String userId, final String c_id, final String sign){

        String url = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/comp_img.php";

        JsonArrayRequest sealRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONObject obj = response.getJSONObject(0);
                    byte[] iconData = null;
                    // Same rule as for the logo: "0" or an empty value stores null.
                    if (obj.has("seal") && !obj.getString("seal").equals("0") && !obj.getString("seal").isEmpty()) {
                        iconData = Base64.decode(obj.getString("seal"), Base64.DEFAULT);
                    }
                    database.updateCompanySeal(iconData, c_id);

                    if(sign.equals("1")){
                        downloadSign(userId, c_id);
                    } else {
                        if (listener != null)
                            listener.onSyncStatus(context.getString(R.string.pro_sync_compl));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null)
                    listener.onSyncStatus(context.getString(R.string.pro_sync_swrong_msg));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", userId);
                params.put("c_id", c_id);
                params.put("type", "seal");
                return params;
            }
        };

        // Single attempt only, with the same policy as downloadLogo.
        sealRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        BaseApplication.getRequestQueue(context).add(sealRequest);

    }// download seal...

    /**
     * Last link of the chain: stores the sign image and reports completion whenever the response
     * parses.
     */
    private void downloadSign(final String userId, final String c_id){

        String url = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/comp_img.php";

        JsonArrayRequest signRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONObject obj = response.getJSONObject(0);
                    byte[] iconData = null;
                    if (obj.has("sign") && !obj.getString("sign").equals("0") && !obj.getString("sign").isEmpty()){
                        iconData = Base64.decode(obj.getString("sign"), Base64.DEFAULT);
                    }
                    // c_id is the company chosen in saveCompanies and passed down through the
                    // chain.
                    database.updateCompanySign(iconData, c_id);
                    if(listener!=null)
                        listener.onSyncStatus(context.getString(R.string.pro_sync_compl));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null)
                    listener.onSyncStatus(context.getString(R.string.pro_sync_swrong_msg));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", userId);
                params.put("c_id", c_id);
                params.put("type", "sign");
                return params;
            }
        };

        signRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        BaseApplication.getRequestQueue(context).add(signRequest);
    }// download sign...

    /**
     * Entry point of the company chain. The response replaces manage_company only when it has more
     * elements than companyCount. For example, companyCount 2 with 3 returned wipes and
     * re-inserts, while 3 returned against 3 only posts a message.
     */
    public void syncCompany(String userId, long companyCount, String comIds){
        String URL_FOR_SYNC_COMPANIES = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/manage_company.php";

        JsonArrayRequest request = new JsonArrayRequest(URL_FOR_SYNC_COMPANIES, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // The first element doubles as a status record. A "trash" value of "full"
                    // stops the sync with a message, and a first element lacking that key throws
                    // here, leaving only a logged stack trace.
                    JSONObject first = response.getJSONObject(0);
                    if(first.getString("trash").equals("full")){
                        listener.onSyncMessage(context.getString(R.string.pro_sync_nca_msg));
                    } else {
                        if (response.length() > companyCount) {
                            // All company rows are deleted before saveCompanies inserts, so after
                            // a replace the table holds only this response's companies.
                            SQLiteDatabase db = database.getWritableDatabase();
                            db.delete("manage_company", null, null);
                            db.close();
                            //now insert json array values into the table
                            saveCompanies(response, comIds);
                        } else {
                            if(listener!=null)
                                listener.onSyncMessage(context.getString(R.string.pro_sync_nnca_msg));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(listener!=null)
                    listener.onSyncMessage(context.getString(R.string.pro_sync_swrong_msg));
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The request sends the userId parameter, not the field read in the constructor.
                params.put("u_id", userId);
                return params;
            }
        };

        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        BaseApplication.getRequestQueue(context).add(request);
    }//sync companies...

    /**
     * Downloads the permission list with no request parameters and inserts one row per entry.
     * Nothing is deleted before inserting.
     */
    public void syncPermissions(){

        String URL_FOR_SYNC_PERMISSIONS = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/perm_api.php";

        JsonArrayRequest request = new JsonArrayRequest(URL_FOR_SYNC_PERMISSIONS, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        String head = "";
                        String subHeads = "";

                        // A missing or empty head or sub_heads is stored as an empty string rather
                        // than skipping the entry.
                        if(obj.has("head")&& !obj.getString("head").equals("")) head = obj.getString("head");
                        if(obj.has("sub_heads")&& !obj.getString("sub_heads").equals("")) subHeads = obj.getString("sub_heads");

                        database.insertPermission(head, subHeads);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called after the loop even when some entries failed to parse; only a network
                // error goes to onSyncMessage instead.
                listener.onPermissionsSynced(context.getString(R.string.pro_sync_compl));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(listener!=null)
                    listener.onSyncMessage(context.getString(R.string.pro_sync_oops));
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        BaseApplication.getRequestQueue(context).add(request);
    }//sync permissions...

    /**
     * Stores each unit from quantity_title, quantity_type and quantity_code, using empty strings
     * for absent keys.
     */
    public void syncUnitCodes(){

        String URL_FOR_SYNC_UNIT_CODES = Environment.PRODUCTION.getBaseUrl() + "/api/unit_codes.php";

        JsonArrayRequest request = new JsonArrayRequest(URL_FOR_SYNC_UNIT_CODES, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);

                        String unitId = "";
                        String unitType = "";
                        String abrId = "";

                        if (obj.has("quantity_title") && !obj.getString("quantity_title").equals("")) unitId = obj.getString("quantity_title");
                        if (obj.has("quantity_type") && !obj.getString("quantity_type").equals("")) unitType = obj.getString("quantity_type");
                        if (obj.has("quantity_code") && !obj.getString("quantity_code").equals("")) abrId = obj.getString("quantity_code");

                        database.insertUnit(unitId, unitType, abrId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onSyncFinished(context.getString(R.string.pro_sync_compl));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failure calls onSyncFinished with the same completion text as success, so the
                // caller proceeds either way and cannot tell the two apart from this callback.
                listener.onSyncFinished(context.getString(R.string.pro_sync_compl));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };

        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        BaseApplication.getRequestQueue(context).add(request);
    }//sync Units

    /**
     * Fetches the logo for c_id with a form POST, but stores it under the company id read from
     * SCompany/comId at call time, which can differ from c_id. onLogoSynced gets the completion
     * text only when a logo was stored; an empty string means no logo or a network error.
     */
    public void syncLogo(final String c_id){
        String URL_FOR_SYNC_LOGO = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/logo.php";
        SharedPreferences sharedPreferences = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        companyId = sharedPreferences.getString("comId", "");

        Request<String> request = new StringRequest(Request.Method.POST, URL_FOR_SYNC_LOGO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw string response is turned into a JSONObject through JsonBuffer before
                // the c_logo key is checked.
                JsonBuffer buffer = new JsonBuffer(response);
                JSONObject obj = buffer.toJsonObject();
                try {
                    // Unlike downloadLogo, only an empty c_logo counts as missing here; any other
                    // value, "0" included, is Base64-decoded.
                    if(obj.has("c_logo")&& !obj.getString("c_logo").equals("")){
                        logoBytes = Base64.decode(obj.getString("c_logo"),Base64.DEFAULT);
                        database.updateCompanyLogo(logoBytes, companyId);
                        if(listener!=null)
                            listener.onLogoSynced(context.getString(R.string.pro_sync_compl));
                    } else {
                        if(listener!=null)
                            listener.onLogoSynced("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(listener!=null)
                    listener.onLogoSynced("");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("id", c_id);
                param.put("type", "sync");
                return param;
            }
        };

        // Single attempt as elsewhere, but with a 50000 ms timeout, a tenth of what the other
        // requests use.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        BaseApplication.getRequestQueue(context).add(request);
    }

    /**
     * Fetches users, products, clients, quotations and quotation lines for one user and company in
     * a single response. updateStatus is sent as the limit parameter, and when it is 0 six local
     * tables are also cleared before inserting, so 0 means a full replace while other values add
     * to existing rows.
     */
    public void syncCompanyData(final String userId, final String companyId, final int updateStatus, final TextView textView){

        String URL_SYNC_MU = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/sync_comp_data.php";

        JsonArrayRequest request = new JsonArrayRequest(URL_SYNC_MU, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // The first element carries both a count string, which ResponseParser turns
                    // into five counters, and the five data sections.
                    JSONObject syncData = response.getJSONObject(0);

                    JSONObject dataObject = new ResponseParser(syncData.getString("count")).parse();
                    int totalUser = Integer.parseInt(dataObject.getString("totalUser"));
                    int compPro = Integer.parseInt(dataObject.getString("compPro"));
                    int compClient = Integer.parseInt(dataObject.getString("compClient"));
                    int totalQuo = Integer.parseInt(dataObject.getString("totalQuo"));
                    int quoPro = Integer.parseInt(dataObject.getString("quoPro"));

                    String userData = syncData.getString("user");
                    String companyProductData = syncData.getString("company_product");
                    String cliDataData = syncData.getString("cliData");
                    String quotationData = syncData.getString("quotation");
                    String quotationProductData = syncData.getString("quotation_product");

                    // All five counters at zero means there is nothing to sync, and no table is
                    // touched.
                    if (totalUser == 0 && compClient == 0 && compPro == 0 && totalQuo == 0 && quoPro == 0) {
                        listener.onSyncMessage(context.getString(R.string.pro_sync_ndac_msg));
                    } else {

                        // Empty sections arrive as the literal text "null"; if all five are, a
                        // different message is sent and again nothing is deleted.
                        if (userData.equals("null") && companyProductData.equals("null") && cliDataData.equals("null") && quotationData.equals("null") && quotationProductData.equals("null")) {
                            listener.onSyncMessage(context.getString(R.string.pro_sync_nnda_msg));
                        } else {

                            if (updateStatus == 0) {

                                //DELETE ALL REPLICATED DATA BEFORE INSERTING SYNCED DATA IN DATABASE.
                                SQLiteDatabase db = database.getWritableDatabase();
                                // All six tables are cleared in one pass before any insert, so on
                                // a full sync only rows from this response remain.
                                db.delete("manage_user", null, null);
                                db.delete("user_permission", null, null);
                                db.delete("manage_product", null, null);
                                db.delete("manage_cv", null, null);
                                db.delete("manage_quotation", null, null);
                                db.delete("quotation_product", null, null);
                                db.close();
                            }

                            // A section left null here is skipped entirely by saveSyncedRecords,
                            // so a partial response writes only the sections it carries.
                            JSONArray userArray = null;
                            JSONArray companyProductArray = null;
                            JSONArray cliDataArray = null;
                            JSONArray quotationArray = null;
                            JSONArray quotationProductArray = null;

                            //set array for each table accordingly..
                            if (!userData.equals("null"))
                                userArray = syncData.getJSONArray("user");

                            if (!companyProductData.equals("null"))
                                companyProductArray = syncData.getJSONArray("company_product");

                            if (!cliDataData.equals("null"))
                                cliDataArray = syncData.getJSONArray("cliData");

                            if (!quotationData.equals("null"))
                                quotationArray = syncData.getJSONArray("quotation");

                            if (!quotationProductData.equals("null"))
                                quotationProductArray = syncData.getJSONArray("quotation_product");

                            saveSyncedRecords(userArray, companyProductArray, cliDataArray, quotationArray, quotationProductArray, textView, updateStatus);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure is reported through onDataSynced, the same callback as
                // success, only with an error message instead of the completion text.
                listener.onDataSynced(context.getString(R.string.pro_sync_swrong_msg));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mu_id", userId);
                params.put("c_id", companyId);
                // updateStatus goes to the server as text; for example, 0 is sent as "0".
                params.put("limit", updateStatus + "");
                return params;
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        //adding request to the queue..
        BaseApplication.getRequestQueue(context).add(request);

    }//sync all data
}
