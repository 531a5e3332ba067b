/*
 * Shows a searchable list of saved quotations, where rows whose amount is "ads" become banner-ad
 * rows and the others offer view, edit, duplicate, PDF and delete actions. Duplicating chains
 * populateFields, buildProductDetails and generateQuotation: the item is copied into the string
 * fields with its serial advanced, its local products are packed into one string, both are posted,
 * and the server's reply is saved locally before MQuotation opens. Deleting runs through
 * DeleteClickListener and ConfirmDeleteListener into deleteQuotation, which changes local data
 * only after the server reports success. The string fields and dbHelper are state shared between
 * these flows and onBindViewHolder.
 */
package app.estimate.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.database.EstimateDbHelper;
import app.pdf.quotation.QuotationPdf;
import app.estimate.quotation.QuotationItem;
import app.pdf.list.RefreshListener;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonBuffer;
import com.talvaza.estimate.quotation.activity.EQuotation;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.VQuotation;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class QuotationHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Must be an Activity: onBindViewHolder casts it to start screens with transitions and
     * results, and the dialogs are built on it.
     */
    Context context;
    /**
     * Shared by deleteQuotation and generateQuotation; each call replaces it, and a response
     * dismisses whatever dialog the field holds when it arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Rows on screen; publishResults replaces this list wholesale, so adapter positions refer to
     * it and not to allItems.
     */
    private List<EstimateItem> items;
    /**
     * Unfiltered rows that the filter searches and returns as they are for an empty query.
     */
    private List<EstimateItem> allItems;
    /**
     * May be null; deleteQuotation checks it before calling onDataChanged.
     */
    private RefreshListener refreshListener;


    /**
     * These strings hold the quotation being duplicated: populateFields fills them and
     * generateQuotation's getParams reads them when Volley builds the request body, so they must
     * keep their values between those two steps.
     */
    String companyName = "";
    String companyTaxNo = "";
    String companyStreet = "";
    String companyTown = "";
    String companyAddress = "";
    String companyMobile = "";
    String companyEmail = "";
    String companyWebsite = "";
    String quoHeader = "";
    String quoDate = "";
    String quoSrNo = "";
    String quoPoSo = "";
    String clientName = "";
    String clientAttention = "";
    String clientGst = "";
    String clientPhone = "";
    String clientEmail = "";
    String clientAddress = "";
    String quoDName = "";
    String quoDMsg = "";
    String quoDThank = "";
    String quoDCName = "";
    String tax1Name = "";
    String tax1Value = "";
    String tax2Name = "";
    String tax2Value = "";
    String tax3Name = "";
    String tax3Value = "";
    String discountPercent = "";
    String discountAmount = "";
    String quoTotal = "";
    String quoMThank = "";
    String quoValidUpto = "";
    /**
     * Packed product list built by buildProductDetails and posted as prodDetails.
     */
    String productDetails = "";



    /**
     * Recreated on each bind; the PDF click handler reads the field when tapped, so it uses the
     * most recently created generator.
     */
    private QuotationPdf estimateGenerator;
    /**
     * Assigned only when a quotation row is bound; deleteQuotation depends on it, and delete is
     * only reachable from a bound quotation row.
     */
    private EstimateDbHelper dbHelper;

    /**
     * Both lists are stored by reference, not copied.
     */
    public QuotationHistoryAdapter(List<EstimateItem> items, List<EstimateItem> allItems, Context context, RefreshListener refreshListener) {
        this.items = items;
        this.allItems = allItems;
        this.context = context;
        this.refreshListener = refreshListener;
    }

    /**
     * Copies each selected product under the quotation id returned by the server, then opens
     * MQuotation; with an empty list it still opens the screen.
     */
    private void saveItemsAndOpen(String quoLocalId, String comOnlineId, String comLocalId, List<QuotationItem> selectedItems) {
        EstimateDbHelper db = new EstimateDbHelper(context);
        for (QuotationItem it : selectedItems) {
            QuotationItem c = new QuotationItem(
                    quoLocalId, comOnlineId, comLocalId,
                    it.getCode(), it.getDescription(), it.getName(), it.getQuantity(),
                    it.getPrice(), it.getAmount(),
                    it.getUnit(), it.getType());
            db.insertQuotationProduct(c);
        }
        context.startActivity(new Intent(context, MQuotation.class));
    }

    /**
     * id is the row's getHsnCode value, used both as the posted id and as the local key for the
     * rows removed on success.
     */
    final void deleteQuotation(final String selTable, final String id) {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Deleting");
        StringRequest wr = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/delete_api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                QuotationHistoryAdapter.this.progressDialog.dismiss();
                // JsonBuffer turns the raw body into a JSONObject; a missing error or msg key
                // throws JSONException, which is only printed and leaves local data untouched.
                JSONObject obj = new JsonBuffer(str).toJsonObject();
                try {
                    if (obj.getString("error").equals("false")) {
                        String msg = obj.getString("msg");
                        // Products stored under this id go first, then the quotation itself; the
                        // list refresh and the toast come only after both are gone.
                        dbHelper.deleteQuotationProductRows(id);
                        dbHelper.deleteQuotation(id);
                        if (refreshListener != null) {
                            refreshListener.onDataChanged();
                        }
                        Toast.makeText(context, "Quotation Deleted successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        String msg = obj.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server failure only closes the dialog; nothing local changes.
                QuotationHistoryAdapter.this.progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the form body of the POST.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("selTable", "Quotation");
                hashMap.put("id", id);
                return hashMap;
            }
        };
        // BaseApplication's shared queue runs the request; Volley delivers both listeners on the
        // main thread, which is why they can touch dialogs and Toasts.
        BaseApplication.getRequestQueue(context).add(wr);
    }

    /**
     * Posts the duplicated quotation to add_quo.php. User and company ids are read from
     * SharedPreferences at call time, and every other value comes from the adapter's fields, so
     * populateFields and buildProductDetails must have run first.
     */
    private void generateQuotation(final List<QuotationItem> selectedItems) {
        SharedPreferences prefs = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        final String userid = prefs.getString("user_Id", "");
        final String userMuId = prefs.getString("user_MUId", "");
        SharedPreferences prefs2 = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        final String companyCid = prefs2.getString("comId", "");

        // Shown here and dismissed by whichever listener answers.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Generating Quotation");
        progressDialog.show();
        // The anonymous StringRequest overrides getParams, so all values travel as form fields of
        // the POST body.
        Request<String> request = new StringRequest(
                Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/add_quo.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonBuffer jb = new JsonBuffer(response);
                        JSONObject jsonRootObject = jb.toJsonObject();
                        try {
                            // Success needs an error key equal to "false"; any other reply falls
                            // to the msg branch, and a reply with neither key shows nothing.
                            if (jsonRootObject.has("error") && jsonRootObject.getString("error").equals("false")) {
                                // Every key is read before anything is stored, so a single missing
                                // key throws JSONException and no local row is written.
                                final String Id = jsonRootObject.getString("id");
                                final String MuId = jsonRootObject.getString("mu_id");
                                final String UId = jsonRootObject.getString("u_id");
                                final String ComId = jsonRootObject.getString("com_id");
                                final String ComName = jsonRootObject.getString("com_name");
                                final String ComTaxNo = jsonRootObject.getString("com_tax_no");
                                final String ComAddr = jsonRootObject.getString("com_addr");
                                final String ComStreet = jsonRootObject.getString("com_street");
                                final String ComTown = jsonRootObject.getString("com_town");
                                final String ComMobNo = jsonRootObject.getString("com_mob_no");
                                final String ComMail = jsonRootObject.getString("com_email");
                                final String ComWebsite = jsonRootObject.getString("com_website");
                                final String CliAtt = jsonRootObject.getString("cli_att");
                                final String CliName = jsonRootObject.getString("cli_name");
                                final String CliGstNo = jsonRootObject.getString("cli_gst_no");
                                final String CliPhNo = jsonRootObject.getString("cli_phone_no");
                                final String CliMail = jsonRootObject.getString("cli_email");
                                final String CliAdd = jsonRootObject.getString("cli_address");
                                final String QuoHead = jsonRootObject.getString("quo_header");
                                final String QuoDate = jsonRootObject.getString("quo_date");
                                final String QuoSrNo = jsonRootObject.getString("quo_sr_no");
                                final String QuoPo = jsonRootObject.getString("quo_po_so");
                                final String QuoNDisc = jsonRootObject.getString("quo_d_name");
                                final String QuoMDisc = jsonRootObject.getString("quo_d_msg");
                                final String QuoFTDisc = jsonRootObject.getString("quo_d_thank");
                                final String QuoSDisc = jsonRootObject.getString("quo_d_c_name");
                                final String quoDisPer = jsonRootObject.getString("quo_dis_per");
                                final String quoDisAmt = jsonRootObject.getString("quo_dis_amt");
                                final String QuoTax1 = jsonRootObject.getString("quo_tax_1");
                                final String QuoTaxV1 = jsonRootObject.getString("quo_tax_v_1");
                                final String QuoTax2 = jsonRootObject.getString("quo_tax_2");
                                final String QuoTaxV2 = jsonRootObject.getString("quo_tax_v_2");
                                final String QuoTax3 = jsonRootObject.getString("quo_tax_3");
                                final String QuoTaxV3 = jsonRootObject.getString("quo_tax_v_3");
                                final String QuoTotal = jsonRootObject.getString("quo_total");
                                final String QuoMsg = jsonRootObject.getString("quo_m_thank");
                                final String QuoValidUpTo = jsonRootObject.getString("quo_valid_upto");

                                // The local copy is built from the server's echo, so it carries
                                // the id the server assigned.
                                EstimateItem item = new EstimateItem(Id, MuId, UId, ComId, ComName,
                                        ComTaxNo, ComStreet, ComTown, ComAddr,
                                        ComMobNo, ComMail, ComWebsite,
                                        QuoHead, QuoDate, QuoSrNo, QuoPo, CliAtt, CliName, CliGstNo, CliPhNo, CliMail, CliAdd, QuoNDisc, QuoMDisc, QuoFTDisc, QuoSDisc,
                                        quoDisPer, quoDisAmt, QuoTax1, QuoTaxV1,
                                        QuoTax2, QuoTaxV2, QuoTax3,
                                        QuoTaxV3, QuoTotal, QuoMsg, QuoValidUpTo);

                                EstimateDbHelper dbHelper = new EstimateDbHelper(context);

                                dbHelper.insertQuotation(item);

                                String mId = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE).getString("user_MUId", "");
                                String comLocalId = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE).getString("comId", "");

                                // The new server id becomes the products' quotation key; the
                                // second and third arguments are the returned com_id and the
                                // stored user_MUId.
                                saveItemsAndOpen(Id, ComId, mId, selectedItems);
                            } else if (jsonRootObject.has("msg")) {
                                // A refusal from the server, with error not "false", is shown to
                                // the user as the msg text.
                                Toast.makeText(context, jsonRootObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On timeout or network failure the dialog closes and nothing is saved or
                        // opened.
                        progressDialog.dismiss();
                    }
                })

                // to post parameters
                {
                    @Override
                    protected Map<String, String> getParams() {
                        // The keys match the ones read back in onResponse, apart from prodDetails,
                        // which is only sent.
                        Map<String, String> params = new HashMap<String, String>();
                        // the POST parameters:
                        params.put("u_id", userid);
                        params.put("mu_id", userMuId);
                        params.put("com_id", companyCid);
                        params.put("com_name", companyName);
                        params.put("com_tax_no", companyTaxNo);
                        params.put("com_addr", companyAddress);
                        params.put("com_street", companyStreet);
                        params.put("com_town", companyTown);
                        params.put("com_mob_no", companyMobile);
                        params.put("com_email", companyEmail);
                        params.put("com_website", companyWebsite);
                        params.put("cli_att", clientAttention);
                        params.put("cli_name", clientName);
                        params.put("cli_gst_no", clientGst);
                        params.put("cli_phone_no", clientPhone);
                        params.put("cli_email", clientEmail);
                        params.put("cli_address", clientAddress);

                        params.put("quo_header", quoHeader);
                        params.put("quo_date", quoDate);
                        params.put("quo_sr_no", quoSrNo);
                        params.put("quo_po_so", quoPoSo);

                        params.put("quo_d_name", quoDName);
                        params.put("quo_d_msg", quoDMsg);
                        params.put("quo_d_thank", quoDThank);
                        params.put("quo_d_c_name", quoDCName);

                        params.put("quo_dis_per", discountPercent);
                        params.put("quo_dis_amt", discountAmount);

                        params.put("quo_tax_1", tax1Name);
                        params.put("quo_tax_v_1", tax1Value);
                        params.put("quo_tax_2", tax2Name);
                        params.put("quo_tax_v_2", tax2Value);
                        params.put("quo_tax_3", tax3Name);
                        params.put("quo_tax_v_3", tax3Value);
                        params.put("quo_total", quoTotal);
                        params.put("quo_m_thank", quoMThank);
                        params.put("quo_valid_upto", quoValidUpto);

                        params.put("prodDetails", productDetails);

                        return params;
                    }
                };

        // to set timeout
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing at once stops Volley from retrying, so a failure reaches the error
                // listener after the first attempt.
                throw error;
            }

            public int getCurrentRetryCount() {
                return 50000;
            }

            // Volley reads this as milliseconds, so each attempt may wait up to 50 seconds.
            public int getCurrentTimeout() {
                return 50000;
            }
        });
        // to execute queue request
        BaseApplication.getRequestQueue(context).add(request);
    }

    /**
     * Loads the chosen quotation into the shared fields, advances its serial number and starts the
     * duplicate chain; it returns before the network reply arrives.
     */
    private void populateFields(EstimateItem item) {
        // Every field is blanked and then reassigned below, so a getter that returns null leaves
        // null, not an empty string.
        companyName = "";
        companyTaxNo = "";
        companyStreet = "";
        companyTown = "";
        companyAddress = "";
        companyMobile = "";
        companyEmail = "";
        companyWebsite = "";
        quoHeader = "";
        quoDate = "";
        quoSrNo = "";
        quoPoSo = "";
        clientName = "";
        clientAttention = "";
        clientGst = "";
        clientPhone = "";
        clientEmail = "";
        clientAddress = "";
        quoDName = "";
        quoDMsg = "";
        quoDThank = "";
        quoDCName = "";
        tax1Name = "";
        tax1Value = "";
        tax2Name = "";
        tax2Value = "";
        tax3Name = "";
        tax3Value = "";
        discountPercent = "";
        discountAmount = "";
        quoTotal = "";
        quoMThank = "";
        quoValidUpto = "";
        companyName = item.getCompanyName();
        companyTaxNo = item.getTax();
        companyStreet = item.getStreet();
        companyTown = item.getTown();
        companyAddress = item.getAddress();
        companyMobile = item.getCompanyMobile();
        companyEmail = item.getCompanyEmail();
        companyWebsite = item.getWebsite();
        quoHeader = item.getHeader();
        quoDate = item.getDate();
        quoSrNo = item.getSerialNo();
        quoPoSo = item.getPoSo();
        clientName = item.getClientCompany();
        clientGst = item.getClientTax();
        clientPhone = item.getClientContact();
        clientEmail = item.getClientEmail();
        clientAttention = item.getClientAttention();
        clientAddress = item.getClientAddress();
        quoDName = item.getDeliveryName();
        quoDMsg = item.getDeliveryMessage();
        quoDThank = item.getDeliveryThanks();
        quoDCName = item.getDeliveryCompany();
        tax1Name = item.getTaxName1();
        tax2Name = item.getTaxName2();
        tax3Name = item.getTaxName3();
        tax1Value = item.getTaxValue1();
        tax2Value = item.getTaxValue2();
        tax3Value = item.getTaxValue3();
        // Discount percent and amount come from getCgstTotal and getSgstTotal and are posted as
        // quo_dis_per and quo_dis_amt.
        discountPercent = item.getCgstTotal();
        discountAmount = item.getSgstTotal();
        quoTotal = item.getGrandTotal();
        quoMThank = item.getMessageThanks();
        quoValidUpto = item.getValidUpto();
        // The copy gets the next number, for example "Quo 007" becomes "Quo 008".
        quoSrNo = nextQuoNumber(this.quoSrNo);
        // Must stay last: it reads the products and then fires generateQuotation, whose getParams
        // reads the fields set above.
        buildProductDetails(item.getHsnCode());
    }

    // Increments the numeric part of a quotation number and keeps its letter prefix.
    @SuppressLint("SetTextI18n")
    public static String nextQuoNumber(String s) {
        // Any text is accepted: all digits are joined into one number and all letters into one
        // prefix, wherever they sit.
        String charOnly = "";
        String ret = "";
        long numVal = 1;
        // With no digits, numVal stays 1 and charOnly stays empty, so "#" gives "Quo 001".
        if (!s.replaceAll("[^0-9]", "").equals("")) {
            // Leading zeros drop here: "007" parses to 7 and becomes 8. A digit run too long for a
            // long makes parseLong throw NumberFormatException.
            numVal = Long.parseLong(s.replaceAll("[^0-9]", ""));
            numVal++;
            // Spaces, '#' and other symbols vanish, so "INV-12" yields the prefix "INV" and the
            // number 13.
            charOnly = s.replaceAll("[^a-zA-Z]", "");
        }
        // Padding applies only to an empty or "Quo" prefix: 8 gives "Quo 008", 42 gives "Quo 042",
        // and 123 gives "Quo 0123", because one zero is always added at 10 or more.
        if (charOnly.equals("") || charOnly.equals("Quo")) {
            if (numVal < 10) {
                ret = "Quo 00";
            } else {
                ret = "Quo 0";
            }
        } else {
            // Other prefixes get no padding, so "INV-12" returns "INV 13".
            ret = charOnly + " ";
        }
        return ret + numVal;
    }

    // Products are joined as fields separated by '~', each product ended by '|'.
    private void buildProductDetails(String quoLocalId) {
        // Reads the products saved locally under the quotation's getHsnCode value and packs them
        // for the server.
        EstimateDbHelper db = new EstimateDbHelper(context);
        List<QuotationItem> selectedItems = new ArrayList<>(db.listQuotationProducts(quoLocalId));
        StringBuilder details = new StringBuilder();
        for (QuotationItem it : selectedItems) {
            // Only names, descriptions and units pass through stripSpecialChars; quantity and rate
            // are appended as they are. A product Bolt, 2, 5, Steel, pcs becomes
            // "Bolt~2~5~Steel~pcs|".
            details.append(AppUtils.stripSpecialChars(it.getProductName())).append("~")
                    .append(it.getQuantity()).append("~")
                    .append(it.getRate()).append("~")
                    .append(AppUtils.stripSpecialChars(it.getDescription())).append("~")
                    .append(AppUtils.stripSpecialChars(it.getUnit())).append("|");
        }
        // With no products the string is empty and the request is still sent.
        productDetails = "" + details;
        // The same product list is passed on so saveItemsAndOpen can copy it under the new id.
        generateQuotation(selectedItems);
    }

    /**
     * Ad rows are marked by an amount of "ads"; a null amount counts as a quotation row.
     */
    @Override
    public int getItemViewType(int position) {
        EstimateItem item = items.get(position);
        if (item.getAmount() != null && item.getAmount().equals("ads")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Holds one quotation row's five text lines and the action areas that onBindViewHolder
     * attaches click handlers to.
     */
    public class QuotationViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView line1, line2, line3, line4, line5;
        LinearLayout editLayout;
        LinearLayout viewLayout;
        LinearLayout duplicateLayout;
        LinearLayout sendPdfLayout;
        LinearLayout deleteLayout;

        QuotationViewHolder(View v) {
            super(v);
            mainLayout = v.findViewById(R.id.lin_main);
            line1 = v.findViewById(R.id.quo_hist_line_1);
            line2 = v.findViewById(R.id.quo_hist_line_2);
            line3 = v.findViewById(R.id.quo_hist_line_3);
            line4 = v.findViewById(R.id.quo_hist_line_4);
            line5 = v.findViewById(R.id.quo_hist_line_5);
            editLayout = v.findViewById(R.id.lin_bttm_edit);
            viewLayout = v.findViewById(R.id.lin_bttm_view);
            duplicateLayout = v.findViewById(R.id.lin_bttm_duplicate);
            sendPdfLayout = v.findViewById(R.id.lin_bttm_send_pdf);
            deleteLayout = v.findViewById(R.id.lin_bttm_delete);

            ImageView duplicate_img = v.findViewById(R.id.img_bttm_duplicate);
            ProgressBar duplicate_pbar = v.findViewById(R.id.pbar_bttm_duplicate);

            ImageView delete_img = v.findViewById(R.id.img_bttm_delete);
            ProgressBar delete_pbar = v.findViewById(R.id.pbar_bttm_delete);
        }
    }

    /**
     * Each new ad holder initializes MobileAds with the ad id string and requests a banner for its
     * AdView.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdView mAdView;

        AdViewHolder(View itemView) {
            super(itemView);
            mAdView = itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            MobileAds.initialize(context, context.getString(R.string.ad_id));
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * getItemViewType only yields 0 or 1, the two cases inflated here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:

                View v1 = inflater.inflate(R.layout.quotation_menu, parent, false);
                viewHolder = new QuotationViewHolder(v1);
                break;
            case 1:

                View v2 = inflater.inflate(R.layout.ads_layout, parent, false);
                viewHolder = new AdViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    /**
     * Counts the displayed list, so after filtering only matches are counted.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Matches the query against allItems and swaps the result into items.
     */
    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must be non-null because toString is called on it.
                String charString = constraint.toString();
                List<EstimateItem> filtered;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filtered = allItems;
                } else {
                    ArrayList<EstimateItem> filteredList = new ArrayList<>();
                    for (EstimateItem row : allItems) {
                        // Serial number and client company match regardless of case, while the
                        // date matches only as an exact substring; for example "quo 00" matches
                        // the serial "Quo 004".
                        if ((row.getSerialNo().toUpperCase().contains(charString.toUpperCase())) || (row.getSerialNo().toLowerCase().contains(charString.toLowerCase())) || (row.getClientCompany().toUpperCase().contains(charString.toUpperCase())) || (row.getClientCompany().toLowerCase().contains(charString.toLowerCase())) || (row.getDate().contains(charString)))
                            filteredList.add(row);
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast needs allItems to be an ArrayList when the query is empty, since that
                // list is passed through unchanged.
                items = (ArrayList<EstimateItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Binds one row: ad rows need nothing beyond their holder, while quotation rows get their text
     * and six click handlers.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast happens on every bind, so the adapter must be created with an Activity.
        final Activity mainActivity = (Activity) context;
        final EstimateItem item = items.get(position);
        estimateGenerator = new QuotationPdf(this.context);

        switch (holder.getItemViewType()) {
            case 0:
                final QuotationViewHolder theHolder = (QuotationViewHolder) holder;
                // deleteQuotation uses this helper once the server confirms a delete.
                dbHelper = new EstimateDbHelper(context);
                String serialNo = item.getSerialNo();
                // Whitespace is trimmed and any '#' is removed before one '#' is prefixed, so "
                // #Quo 004" shows as "#Quo 004".
                serialNo = serialNo.trim();
                theHolder.line1.setText("#" + serialNo.replaceAll("#", ""));
                theHolder.line2.setText(item.getClientCompany());
                theHolder.line3.setText("Date: " + item.getDate());

                try {
                    // A numeric total is formatted by AppUtils.formatAmount; text such as "12,5"
                    // fails parsing and is shown as stored.
                    theHolder.line4.setText("Total: " + AppUtils.formatAmount(Double.valueOf(item.getGrandTotal())));
                } catch (NumberFormatException e) {
                    theHolder.line4.setText("Total: " + item.getGrandTotal());
                }

                // A null or empty client contact shows as N/A.
                if (item.getClientContact() != null && !item.getClientContact().equals("")) {
                    theHolder.line5.setText("C No. " + item.getClientContact());
                } else {
                    theHolder.line5.setText("C No. N/A");
                }

                // Tapping the row body does the same as the view action: it opens VQuotation with
                // the quotation id and header.
                theHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VQuotation.class);
                        intent.putExtra("quoId", String.valueOf(item.getHsnCode()));
                        intent.putExtra("quoHeader", String.valueOf(item.getHeader()));
                        context.startActivity(intent);
                        mainActivity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                    }
                });

                // EQuotation receives the whole item, and the row's position is the request code,
                // so the result can be tied back to this row.
                theHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EQuotation.class);
                        // Passing an object here needs EstimateItem to be Serializable or
                        // Parcelable.
                        intent.putExtra("QuotationItemDetails", item);
                        ((Activity) context).startActivityForResult(intent, position);
                        mainActivity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                    }
                });

                theHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VQuotation.class);
                        intent.putExtra("quoId", String.valueOf(item.getHsnCode()));
                        intent.putExtra("quoHeader", String.valueOf(item.getHeader()));
                        context.startActivity(intent);
                        mainActivity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                    }
                });

                // Starts the duplicate chain (populateFields, buildProductDetails,
                // generateQuotation), which opens MQuotation only on success.
                theHolder.duplicateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        populateFields(item);
                    }
                });

                theHolder.sendPdfLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Replacing the VM policy with an empty one drops its checks, so sharing a
                        // file path does not crash even if the reflective call failed.
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                        // Builds the app folder and its quotation subfolder under the app's
                        // external files directory; mkdirs runs only when a folder is missing.
                        File folder_file = new File(context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name));
                        if (!folder_file.isDirectory()) {
                            folder_file.mkdirs();
                        }
                        File folder_file_inside = new File(context.getExternalFilesDir(null) + "/" + context.getString(R.string.app_name) + "/" + context.getString(R.string.hdr_quotn));
                        if (!folder_file_inside.isDirectory()) {
                            folder_file_inside.mkdirs();
                        }
                        SharedPreferences prefs = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
                        final String companyCid = prefs.getString("comId", "");

                        // Non-cancelable, so the user waits until the background generation
                        // finishes.
                        final ProgressDialog progressDialog = ProgressDialog.show(context, "Please Wait...", "generating estimate!", false, false);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Generation runs off the main thread and is keyed by the stored
                                // company id and the quotation's getHsnCode value.
                                estimateGenerator.generate(companyCid, item.getHsnCode(), "1", "1", "1", "1");
                                progressDialog.dismiss();

                            }
                        };
                        new Thread(runnable).start();
                    }
                });

                // Delete shows a confirmation first; the request is sent only on Yes.
                theHolder.deleteLayout.setOnClickListener(new DeleteClickListener(this, item));
        }
    }
}
