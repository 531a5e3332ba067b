package com.talvaza.estimate.quotation.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;
import app.estimate.client.ClientListener;
import app.estimate.item.EstimateItem;
import app.estimate.items.ItemAdapter;
import app.estimate.quotation.QuotationItem;
import app.listener.ItemsListener;
import app.listener.ProductListener;
import app.product.Product;
import app.product2.ProductAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.CompanyPopupHelper;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

// Edit quotation: the form of a saved quotation (header, client, items, discount, taxes, notes), saved through
// edit_quo.php, then the local row is updated and its items replaced. Reached from QuotationHistoryAdapter's edit.
public class EQuotation extends AppCompatActivity implements ItemsListener, ProductListener, ClientListener {

    //Product popup (shown by EQuotationPopupPoster)
    PopupWindow productPopup;
    //Item list
    ItemAdapter itemAdapter;
    RecyclerView recyclerView;
    List<EstimateItem> items = new ArrayList<>();

    EstimateDbHelper databaseHelper;
    CompanyPopupHelper popupHelper;
    ProgressDialog progressDialog;

    TextView headerView, selectClientView, subtotalView, discountView, tax1TotalView, tax2TotalView, tax3TotalView, totalView;
    EditText dateEdit, srNoEdit, poSoEdit;
    EditText cliNameEdit, cliTaxEdit, cliPhoneEdit, cliEmailEdit, cliAttEdit, cliAddressEdit;
    EditText dNameEdit, dMsgEdit, dThankEdit, dCNameEdit;
    EditText disPerEdit, disAmtEdit;
    EditText tax1NameEdit, tax1RateEdit, tax2NameEdit, tax2RateEdit, tax3NameEdit, tax3RateEdit;
    EditText mThankEdit, validUptoEdit;

    String userId = "", userMUId = "", companyId = "", quotationId = "";
    String companyTaxNum = "", companyName = "", companyStreet = "", companyTown = "", companyAddr = "", companyMobile = "", companyEmail = "", companyWebsite = "";
    Double subtotal = 0.0, discount = 0.0, tax1Value = 0.0, tax2Value = 0.0, tax3Value = 0.0, total = 0.0;

    private static Rect getViewRect(View view) {
        final int[] coordinates = new int[2];
        if (view == null) {
            return null;
        }
        try {
            view.getLocationOnScreen(coordinates);
        } catch (NullPointerException e) {
            return null;
        }
        final Rect viewRect = new Rect();
        viewRect.left = coordinates[0];
        viewRect.top = coordinates[1];
        viewRect.right = viewRect.left + view.getWidth();
        viewRect.bottom = viewRect.top + view.getHeight();
        return viewRect;
    }

    private static Double toDouble(String s) {
        if (s == null || s.replaceAll("[^.0-9]", "").isEmpty()) {
            return 0.0;
        }
        try {
            return Double.parseDouble(s.replaceAll("[^.0-9]", ""));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    // "123" items are quantity x price, the others carry their own amount
    private static Double itemAmount(EstimateItem item) {
        if ("123".equals(item.getPriceType())) {
            return toDouble(item.getQuantity()) * toDouble(item.getPrice());
        }
        return toDouble(item.getAmount());
    }

    // tax rate shown for a stored tax amount
    private static String rateOf(Double value, Double base) {
        if (value == 0.0 || base == 0.0) {
            return "";
        }
        return ("" + Math.round(value * 10000 / base) / 100.0).replaceAll("\\.0$", "");
    }

    @SuppressLint("SetTextI18n")
    private void updateTotals() {
        subtotal = 0.0;
        for (EstimateItem item : items) {
            subtotal = subtotal + itemAmount(item);
        }
        // the amount wins over the percentage, as VQuotation shows it
        if (!text(disAmtEdit).replaceAll("[^.0-9]", "").isEmpty()) {
            discount = toDouble(text(disAmtEdit));
        } else {
            discount = subtotal * toDouble(text(disPerEdit)) / 100;
        }
        Double base = subtotal - discount;
        tax1Value = Math.round(base * toDouble(text(tax1RateEdit))) / 100.0;
        tax2Value = Math.round(base * toDouble(text(tax2RateEdit))) / 100.0;
        tax3Value = Math.round(base * toDouble(text(tax3RateEdit))) / 100.0;
        total = base + tax1Value + tax2Value + tax3Value;

        subtotalView.setText(AppUtils.formatAmount(subtotal));
        discountView.setText(AppUtils.formatAmount(discount));
        tax1TotalView.setText(AppUtils.formatAmount(tax1Value));
        tax2TotalView.setText(AppUtils.formatAmount(tax2Value));
        tax3TotalView.setText(AppUtils.formatAmount(tax3Value));
        totalView.setText(AppUtils.formatAmount(total));
    }

    private void loadQuotation(String quotationId) {
        String disPer = "", disAmt = "", tax1 = "", tax2 = "", tax3 = "";
        Cursor cursor = databaseHelper.queryQuotationById(quotationId);
        if (cursor.getCount() > 0) {
            cursor.moveToLast();
            companyTaxNum = nonNull(cursor.getString(cursor.getColumnIndex("com_gst_tax_num")));
            companyName = nonNull(cursor.getString(cursor.getColumnIndex("com_name")));
            companyStreet = nonNull(cursor.getString(cursor.getColumnIndex("com_street")));
            companyTown = nonNull(cursor.getString(cursor.getColumnIndex("com_town")));
            companyAddr = nonNull(cursor.getString(cursor.getColumnIndex("com_addr")));
            companyMobile = nonNull(cursor.getString(cursor.getColumnIndex("com_mob_no")));
            companyEmail = nonNull(cursor.getString(cursor.getColumnIndex("com_email")));
            companyWebsite = nonNull(cursor.getString(cursor.getColumnIndex("com_website")));
            headerView.setText(cursor.getString(cursor.getColumnIndex("quo_header")));
            dateEdit.setText(cursor.getString(cursor.getColumnIndex("quo_date")));
            srNoEdit.setText(cursor.getString(cursor.getColumnIndex("quo_sr_no")));
            poSoEdit.setText(cursor.getString(cursor.getColumnIndex("quo_po_so")));
            cliAttEdit.setText(cursor.getString(cursor.getColumnIndex("cli_att")));
            cliNameEdit.setText(cursor.getString(cursor.getColumnIndex("cli_com_name")));
            cliTaxEdit.setText(cursor.getString(cursor.getColumnIndex("cli_gst_tax_no")));
            cliPhoneEdit.setText(cursor.getString(cursor.getColumnIndex("cli_contact_no")));
            cliEmailEdit.setText(cursor.getString(cursor.getColumnIndex("cli_email")));
            cliAddressEdit.setText(cursor.getString(cursor.getColumnIndex("cli_address")));
            dNameEdit.setText(cursor.getString(cursor.getColumnIndex("quo_d_name")));
            dMsgEdit.setText(cursor.getString(cursor.getColumnIndex("quo_d_msg")));
            dThankEdit.setText(cursor.getString(cursor.getColumnIndex("quo_d_thank")));
            dCNameEdit.setText(cursor.getString(cursor.getColumnIndex("quo_d_c_name")));
            disPer = nonNull(cursor.getString(cursor.getColumnIndex("quo_dis_per")));
            disAmt = nonNull(cursor.getString(cursor.getColumnIndex("quo_dis_amt")));
            tax1NameEdit.setText(cursor.getString(cursor.getColumnIndex("quo_tax_1")));
            tax1 = cursor.getString(cursor.getColumnIndex("quo_tax_v_1"));
            tax2NameEdit.setText(cursor.getString(cursor.getColumnIndex("quo_tax_2")));
            tax2 = cursor.getString(cursor.getColumnIndex("quo_tax_v_2"));
            tax3NameEdit.setText(cursor.getString(cursor.getColumnIndex("quo_tax_3")));
            tax3 = cursor.getString(cursor.getColumnIndex("quo_tax_v_3"));
            mThankEdit.setText(cursor.getString(cursor.getColumnIndex("quo_m_thank")));
            validUptoEdit.setText(cursor.getString(cursor.getColumnIndex("quo_valid_upto")));
        }
        cursor.close();

        for (QuotationItem p : databaseHelper.listQuotationProducts(quotationId)) {
            String type = p.getType() == null || p.getType().isEmpty() ? "123" : p.getType();
            items.add(new EstimateItem(nonNull(p.getCode()), nonNull(p.getName()), nonNull(p.getDescription()),
                    nonNull(p.getQuantity()), nonNull(p.getPrice()), nonNull(p.getAmount()), nonNull(p.getUnit()), type));
        }
        // the stored taxes are amounts on the discounted subtotal: show them as rates
        Double itemsTotal = 0.0;
        for (EstimateItem item : items) {
            itemsTotal = itemsTotal + itemAmount(item);
        }
        Double base = itemsTotal - (disAmt.replaceAll("[^.0-9]", "").isEmpty() ? itemsTotal * toDouble(disPer) / 100 : toDouble(disAmt));
        if (disAmt.replaceAll("[^.0-9]", "").isEmpty()) {
            disPerEdit.setText(disPer);
        }
        disAmtEdit.setText(disAmt);
        tax1RateEdit.setText(rateOf(toDouble(tax1), base));
        tax2RateEdit.setText(rateOf(toDouble(tax2), base));
        tax3RateEdit.setText(rateOf(toDouble(tax3), base));
    }

    private void showProductMenu(View anchor) {
        productPopup = new PopupWindow(this);
        View layout = View.inflate(this, R.layout.select_product_popup, null);
        productPopup.setContentView(layout);
        productPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        productPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        productPopup.setTouchable(true);
        productPopup.setFocusable(true);
        productPopup.setOutsideTouchable(false);
        Rect location = getViewRect(anchor);
        productPopup.setAnimationStyle(R.style.Animation);
        Handler handler = new Handler();
        handler.postDelayed(new EQuotationPopupPoster(this, layout, location), 100);

        RecyclerView productList = layout.findViewById(R.id.list_rec_view);
        productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<Product> products = new ArrayList<>(databaseHelper.listProductsByCompany(companyId));
        final ProductAdapter productAdapter = new ProductAdapter(this, products, products, this);
        productList.setAdapter(productAdapter);

        EditText searchEdit = layout.findViewById(R.id.search_item);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                productAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Items joined as name~qty~price~description~unit~code~amount~price type, each ended by '|'
    private String buildProductDetails() {
        StringBuilder details = new StringBuilder();
        for (EstimateItem it : items) {
            details.append(AppUtils.stripSpecialChars(it.getName())).append("~")
                    .append(AppUtils.stripSpecialChars(it.getQuantity())).append("~")
                    .append(AppUtils.stripSpecialChars(it.getPrice())).append("~")
                    .append(AppUtils.stripSpecialChars(it.getDescription())).append("~")
                    .append(AppUtils.stripSpecialChars(it.getMeasure())).append("~")
                    .append(AppUtils.stripSpecialChars(it.getHsnCode())).append("~")
                    .append(AppUtils.formatAmount(itemAmount(it))).append("~")
                    .append(it.getPriceType()).append("|");
        }
        return "" + details;
    }

    private void saveQuotation() {
        // the same checks as a new quotation: a client and named items
        String message = text(cliNameEdit).isEmpty() ? getString(R.string.nq_no_client) : items.isEmpty() ? getString(R.string.nq_no_item) : "";
        for (EstimateItem item : items) {
            if (item.getName().trim().isEmpty())
                message = getString(R.string.nq_no_item_name);
        }
        if (!message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        updateTotals();
        final Map<String, String> params = new HashMap<>();
        params.put("id", quotationId);
        params.put("u_id", userId);
        params.put("mu_id", userMUId);
        params.put("com_id", companyId);
        params.put("com_name", companyName);
        params.put("com_tax_no", companyTaxNum);
        params.put("com_addr", companyAddr);
        params.put("com_street", companyStreet);
        params.put("com_town", companyTown);
        params.put("com_mob_no", companyMobile);
        params.put("com_email", companyEmail);
        params.put("com_website", companyWebsite);
        params.put("cli_att", text(cliAttEdit));
        params.put("cli_name", text(cliNameEdit));
        params.put("cli_gst_no", text(cliTaxEdit));
        params.put("cli_phone_no", text(cliPhoneEdit));
        params.put("cli_email", text(cliEmailEdit));
        params.put("cli_address", text(cliAddressEdit));
        params.put("quo_header", headerView.getText().toString().trim());
        params.put("quo_date", text(dateEdit));
        params.put("quo_sr_no", text(srNoEdit));
        params.put("quo_po_so", text(poSoEdit));
        params.put("quo_d_name", text(dNameEdit));
        params.put("quo_d_msg", text(dMsgEdit));
        params.put("quo_d_thank", text(dThankEdit));
        params.put("quo_d_c_name", text(dCNameEdit));
        // only one of the two discounts is kept
        params.put("quo_dis_per", text(disAmtEdit).replaceAll("[^.0-9]", "").isEmpty() ? text(disPerEdit) : "");
        params.put("quo_dis_amt", text(disAmtEdit));
        params.put("quo_tax_1", text(tax1NameEdit));
        params.put("quo_tax_v_1", tax1Value == 0.0 ? "" : AppUtils.formatAmount(tax1Value));
        params.put("quo_tax_2", text(tax2NameEdit));
        params.put("quo_tax_v_2", tax2Value == 0.0 ? "" : AppUtils.formatAmount(tax2Value));
        params.put("quo_tax_3", text(tax3NameEdit));
        params.put("quo_tax_v_3", tax3Value == 0.0 ? "" : AppUtils.formatAmount(tax3Value));
        params.put("quo_total", AppUtils.formatAmount(total));
        params.put("quo_m_thank", text(mThankEdit));
        params.put("quo_valid_upto", text(validUptoEdit));
        params.put("prodDetails", buildProductDetails());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating Quotation");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/edit_quo.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject jsonRootObject = new JsonBuffer(response).toJsonObject();
                        try {
                            if (jsonRootObject.has("error") && jsonRootObject.getString("error").equals("false")) {
                                saveLocally(jsonRootObject.getString("mu_id"), jsonRootObject.getString("u_id"), params);
                            } else if (jsonRootObject.has("msg")) {
                                Toast.makeText(EQuotation.this, jsonRootObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(EQuotation.this, getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        BaseApplication.getRequestQueue(this).add(request);
    }

    // the backend took the edit: update the local row, replace its items and go back to the list
    private void saveLocally(String muId, String uId, Map<String, String> p) {
        EstimateItem quotation = new EstimateItem(quotationId, muId, uId, companyId, p.get("com_name"),
                p.get("com_tax_no"), p.get("com_street"), p.get("com_town"), p.get("com_addr"),
                p.get("com_mob_no"), p.get("com_email"), p.get("com_website"),
                p.get("quo_header"), p.get("quo_date"), p.get("quo_sr_no"), p.get("quo_po_so"), p.get("cli_att"), p.get("cli_name"),
                p.get("cli_gst_no"), p.get("cli_phone_no"), p.get("cli_email"), p.get("cli_address"),
                p.get("quo_d_name"), p.get("quo_d_msg"), p.get("quo_d_thank"), p.get("quo_d_c_name"),
                p.get("quo_dis_per"), p.get("quo_dis_amt"), p.get("quo_tax_1"), p.get("quo_tax_v_1"),
                p.get("quo_tax_2"), p.get("quo_tax_v_2"), p.get("quo_tax_3"),
                p.get("quo_tax_v_3"), p.get("quo_total"), p.get("quo_m_thank"), p.get("quo_valid_upto"));
        databaseHelper.updateQuotation(quotation, quotationId);
        databaseHelper.deleteQuotationProductRows(quotationId);
        for (EstimateItem it : items) {
            databaseHelper.insertQuotationProduct(new QuotationItem(quotationId, companyId, muId,
                    it.getHsnCode(), it.getDescription(), it.getName(), it.getQuantity(), it.getPrice(),
                    AppUtils.formatAmount(itemAmount(it)), it.getMeasure(), it.getPriceType()));
        }
        Toast.makeText(this, "Quotation Updated successfully", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getBaseContext(), MQuotation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onItemsChanged(List<EstimateItem> items) {
        updateTotals();
    }

    @Override
    public void onCancel() {
        // a row was deleted: bind the rows again from the list
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public void onProductSelected(String code, String name, String description, String quantity, String price, String amount, String unit) {
        productPopup.dismiss();
        items.add(new EstimateItem(nonNull(code), nonNull(name), nonNull(description), nonNull(quantity), nonNull(price), nonNull(amount), nonNull(unit), "123"));
        recyclerView.setAdapter(itemAdapter);
        updateTotals();
    }

    @Override
    public void onClientSelected(String name, String taxNumber, String mobile, String email, String attention, String address) {
        cliNameEdit.setText(name);
        cliTaxEdit.setText(taxNumber);
        cliPhoneEdit.setText(mobile);
        cliEmailEdit.setText(email);
        cliAttEdit.setText(attention);
        cliAddressEdit.setText(address);
    }

    @Override
    public void onSearchChanged(String query) {
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), MQuotation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_edit_quotation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        databaseHelper = new EstimateDbHelper(this);
        popupHelper = new CompanyPopupHelper(this, this);
        SharedPreferences sharedpreferences = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = sharedpreferences.getString("user_Id", "");
        userMUId = sharedpreferences.getString("user_MUId", "");
        if (userMUId.equals(""))
            userMUId = userId;
        companyId = getSharedPreferences("SCompany", Context.MODE_PRIVATE).getString("comId", "");

        // the list passes the quotation; its id is enough, the row is read again
        EstimateItem quotation = (EstimateItem) getIntent().getSerializableExtra("QuotationItemDetails");
        if (quotation != null) {
            quotationId = quotation.getHsnCode();
        }

        headerView = findViewById(R.id.header);
        dateEdit = findViewById(R.id.ed_date);
        srNoEdit = findViewById(R.id.ed_qno);
        poSoEdit = findViewById(R.id.ed_poso);
        selectClientView = findViewById(R.id.select_client);
        cliNameEdit = findViewById(R.id.ed_cli_name);
        cliTaxEdit = findViewById(R.id.ed_cli_tax);
        cliPhoneEdit = findViewById(R.id.ed_cli_phone);
        cliEmailEdit = findViewById(R.id.ed_cli_email);
        cliAttEdit = findViewById(R.id.ed_cli_att);
        cliAddressEdit = findViewById(R.id.ed_cli_address);
        dNameEdit = findViewById(R.id.ed_d_name);
        dMsgEdit = findViewById(R.id.ed_d_msg);
        dThankEdit = findViewById(R.id.ed_d_thank);
        dCNameEdit = findViewById(R.id.ed_d_c_name);
        disPerEdit = findViewById(R.id.ed_dis_per);
        disAmtEdit = findViewById(R.id.ed_dis_amt);
        tax1NameEdit = findViewById(R.id.ed_tax1_name);
        tax1RateEdit = findViewById(R.id.ed_tax1_rate);
        tax2NameEdit = findViewById(R.id.ed_tax2_name);
        tax2RateEdit = findViewById(R.id.ed_tax2_rate);
        tax3NameEdit = findViewById(R.id.ed_tax3_name);
        tax3RateEdit = findViewById(R.id.ed_tax3_rate);
        mThankEdit = findViewById(R.id.ed_m_thank);
        validUptoEdit = findViewById(R.id.ed_valid_upto);
        subtotalView = findViewById(R.id.subtotal_price);
        discountView = findViewById(R.id.d_price);
        tax1TotalView = findViewById(R.id.tax1Total);
        tax2TotalView = findViewById(R.id.tax2Total);
        tax3TotalView = findViewById(R.id.tax3Total);
        totalView = findViewById(R.id.total_price);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        loadQuotation(quotationId);
        getSupportActionBar().setTitle(getString(R.string.eq_edit) + " " + headerView.getText().toString());
        itemAdapter = new ItemAdapter(this, items, this);
        recyclerView.setAdapter(itemAdapter);

        TextWatcher totalsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTotals();
            }
        };
        for (EditText editText : new EditText[]{disPerEdit, disAmtEdit, tax1RateEdit, tax2RateEdit, tax3RateEdit}) {
            editText.addTextChangedListener(totalsWatcher);
        }
        updateTotals();

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelper.showHeaderOptions(headerView, headerView, getString(R.string.hdr_quotn), getString(R.string.nq_estimate));
            }
        });
        selectClientView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelper.showClientPopup(companyId, selectClientView);
            }
        });
        findViewById(R.id.add_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductMenu(v);
            }
        });
        findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.add(new EstimateItem("", "", "", "1", "", "", "", "123"));
                recyclerView.setAdapter(itemAdapter);
            }
        });
        findViewById(R.id.btn_subm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQuotation();
            }
        });
    }
}
