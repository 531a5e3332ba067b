package com.talvaza.estimate.quotation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;
import app.estimate.client.ClientListener;
import app.estimate.item.EstimateItem;
import app.estimate.item.QuotationHistoryAdapter;
import app.estimate.items.ItemAdapter;
import app.estimate.quotation.QuotationItem;
import app.listener.ItemsListener;
import app.listener.ProductListener;
import app.product.Product;
import app.product2.ProductAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talvaza.estimate.R;
import com.talvaza.estimate.activity.UserProfile;
import com.talvaza.estimate.dashboard.activity.Chart;
import com.talvaza.estimate.dashboard.activity.Dashboard;
import com.talvaza.estimate.faq.activity.Faq;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.CompanyPopupHelper;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.company.activity.MCompany;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.master.user.activity.MUser;
import com.talvaza.estimate.pdf.activity.ManagePdf;
import com.talvaza.estimate.report.activity.MReport;
import com.talvaza.estimate.subscription.activity.Subscription;
import com.talvaza.estimate.sync.activity.MAppSync;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.talvaza.estimate.global.BaseApplication;

public class NQuotation extends AppCompatActivity implements ClientListener, ItemsListener, ProductListener {

    //Columns of a quotation in the order of EstimateItem's 37-argument constructor (add_quo.php answers them)
    static final String[] QUO_KEYS = {"id", "mu_id", "u_id", "com_id", "com_name", "com_tax_no", "com_street", "com_town",
            "com_addr", "com_mob_no", "com_email", "com_website", "quo_header", "quo_date", "quo_sr_no", "quo_po_so",
            "cli_att", "cli_name", "cli_gst_no", "cli_phone_no", "cli_email", "cli_address", "quo_d_name", "quo_d_msg",
            "quo_d_thank", "quo_d_c_name", "quo_dis_per", "quo_dis_amt", "quo_tax_1", "quo_tax_v_1", "quo_tax_2",
            "quo_tax_v_2", "quo_tax_3", "quo_tax_v_3", "quo_total", "quo_m_thank", "quo_valid_upto"};
    //Form fields sent as they are typed, and their parameters
    static final int[] FORM_IDS = {R.id.quo_header, R.id.quo_date, R.id.quo_sr_no, R.id.quo_po_so, R.id.cli_att,
            R.id.cli_name, R.id.cli_gst, R.id.cli_phone, R.id.cli_email, R.id.cli_address, R.id.d_name, R.id.d_msg,
            R.id.d_thank, R.id.d_c_name, R.id.m_thank, R.id.valid_upto};
    static final String[] FORM_KEYS = {"quo_header", "quo_date", "quo_sr_no", "quo_po_so", "cli_att", "cli_name",
            "cli_gst_no", "cli_phone_no", "cli_email", "cli_address", "quo_d_name", "quo_d_msg", "quo_d_thank",
            "quo_d_c_name", "quo_m_thank", "quo_valid_upto"};

    //User Id
    String userId = "", userMuId = "", userName = "";
    //Company Id
    String companyId = "";
    //Subscription Info
    String subscriptionId = "", subscriptionStatus = "";
    //Db Repository
    EstimateDbHelper repository;
    //Header and client popups
    CompanyPopupHelper popupHelper;
    //Product popup, shown through NQuotationPopupPoster
    PopupWindow productPopup;
    //Quotation items
    List<EstimateItem> items = new ArrayList<>();
    ItemAdapter itemAdapter;
    RecyclerView itemList;
    //Totals: discount type "%" or "Amt", taxes as amounts on (subtotal - discount)
    TextView discountType, subtotalView, totalView;
    EditText discountView;
    EditText[] taxNames = new EditText[3], taxRates = new EditText[3];
    TextView[] taxTotals = new TextView[3];
    double discountValue, total;
    double[] taxValues = new double[3];
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_quotation);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.app_name));

        SharedPreferences sessionPrefs = this.getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = sessionPrefs.getString("user_Id", "");
        userMuId = sessionPrefs.getString("user_MUId", "");
        userName = sessionPrefs.getString("user_Name", "");
        subscriptionId = sessionPrefs.getString("user_Sub_Id", "");
        subscriptionStatus = sessionPrefs.getString("user_Sub_Status", "");
        //Fall back to the user id
        if (userMuId.equals(""))
            userMuId = userId;

        SharedPreferences prefs = getSharedPreferences("SCompany", MODE_PRIVATE);
        companyId = prefs.getString("comId", "");
        //Welcome
        TextView welcome = findViewById(R.id.home_user);
        welcome.setText(userName);
        //Advertisement
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Hide Ad's One Time Purchase
        String rem_Ads_Status = AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus);
        if (!rem_Ads_Status.isEmpty()) {
            LinearLayout linear_Ad = findViewById(R.id.lin_ads);
            linear_Ad.setVisibility(View.GONE);
        }
        //Bottom Navigation
        LinearLayout bottomHome = findViewById(R.id.lin_bttm_home);
        LinearLayout bottomClient = findViewById(R.id.lin_bttm_client);
        LinearLayout bottomProduct = findViewById(R.id.lin_bttm_product);
        LinearLayout bottomQuotation = findViewById(R.id.lin_bttm_quotation);
        LinearLayout bottomReport = findViewById(R.id.lin_bttm_report);
        //Home Screen (current screen, nothing to do)
        bottomHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //Client Screen
        bottomClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MCliVen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Product Screen
        bottomProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MProduct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Quotation Screen
        bottomQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Report Screen
        bottomReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String acc_Status = AppUtils.getAccessStatus(subscriptionId, subscriptionStatus);
                if (!acc_Status.isEmpty()) {
                    Intent intent = new Intent(getBaseContext(), MReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                } else
                    Toast.makeText(NQuotation.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();
            }
        });
        //Entries to the screens that have no other entry
        int[] entryIds = {R.id.home_dashboard, R.id.home_chart, R.id.home_pdf, R.id.home_company, R.id.home_users,
                R.id.home_sync, R.id.home_profile, R.id.home_faq, R.id.home_plans};
        Class<?>[] entryScreens = {Dashboard.class, Chart.class, ManagePdf.class, MCompany.class, MUser.class,
                MAppSync.class, UserProfile.class, Faq.class, Subscription.class};
        for (int i = 0; i < entryIds.length; i++) {
            final Intent intent = new Intent(getBaseContext(), entryScreens[i]);
            if (entryScreens[i] == Faq.class)
                intent.putExtra("cFrom", "inside");
            findViewById(entryIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Plans are priced by the selected company's country
                    if (v.getId() == R.id.home_plans && noCompany())
                        return;
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        // Set margins on the current tab's card in the bottom bar
        CardView card = findViewById(R.id.c_bttm_home);
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).setMargins(pixels, pixels, pixels, pixels);
        card.requestLayout();
        setupForm();
    }

    //The quotation form: header, date, number, client, items, discount, taxes and totals
    private void setupForm() {
        repository = new EstimateDbHelper(this);
        popupHelper = new CompanyPopupHelper(this, this);
        final TextView headerView = findViewById(R.id.quo_header);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelper.showHeaderOptions(headerView, headerView, getString(R.string.nq_quotation), getString(R.string.nq_estimate));
            }
        });
        ((TextView) findViewById(R.id.quo_date)).setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
        ((TextView) findViewById(R.id.quo_sr_no)).setText(QuotationHistoryAdapter.nextQuoNumber(lastQuoNumber()));
        findViewById(R.id.cli_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noCompany())
                    popupHelper.showClientPopup(companyId, (TextView) v);
            }
        });
        itemList = findViewById(R.id.item_list);
        itemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        itemList.setNestedScrollingEnabled(false);
        itemAdapter = new ItemAdapter(this, items, this);
        itemList.setAdapter(itemAdapter);
        findViewById(R.id.add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.add(new EstimateItem("", "", "", "1", "", "", "", "123"));
                itemList.setAdapter(itemAdapter);
            }
        });
        findViewById(R.id.add_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noCompany())
                    showProductPopup(v);
            }
        });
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
        subtotalView = findViewById(R.id.subtotal_price);
        totalView = findViewById(R.id.total_price);
        discountView = findViewById(R.id.discount);
        discountView.addTextChangedListener(totalsWatcher);
        discountType = findViewById(R.id.dis_type);
        discountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountType.setText(discountType.getText().toString().equals("%") ? "Amt" : "%");
                updateTotals();
            }
        });
        int[][] taxIds = {{R.id.tax_name_1, R.id.tax_per_1, R.id.tax_total_1}, {R.id.tax_name_2, R.id.tax_per_2, R.id.tax_total_2},
                {R.id.tax_name_3, R.id.tax_per_3, R.id.tax_total_3}};
        for (int i = 0; i < 3; i++) {
            taxNames[i] = findViewById(taxIds[i][0]);
            taxRates[i] = findViewById(taxIds[i][1]);
            taxTotals[i] = findViewById(taxIds[i][2]);
            taxRates[i].addTextChangedListener(totalsWatcher);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQuotation();
            }
        });
    }

    //With no company selected, send the user to add one, as MCliVen and MProduct do
    private boolean noCompany() {
        companyId = getSharedPreferences("SCompany", MODE_PRIVATE).getString("comId", "");
        if (!companyId.isEmpty())
            return false;
        Toast.makeText(this, "Please add a company to access all the functionality of the application.", Toast.LENGTH_LONG).show();
        startActivity(new Intent(getBaseContext(), NUCompany.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        return true;
    }

    //Number of the last quotation saved
    private String lastQuoNumber() {
        String srNo = "";
        Cursor cursor = repository.queryQuotationById(repository.getLastQuotationId());
        if (cursor.moveToFirst())
            srNo = cursor.getString(cursor.getColumnIndex("quo_sr_no"));
        cursor.close();
        return srNo == null ? "" : srNo;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.replaceAll("[^.0-9]", ""));
        } catch (NumberFormatException | NullPointerException e) {
            return 0.0;
        }
    }

    //"123" items are quantity x price, "ABC" items keep their typed amount
    private static double amountOf(EstimateItem item) {
        return "123".equals(item.getPriceType()) ? number(item.getQuantity()) * number(item.getPrice()) : number(item.getAmount());
    }

    private void updateTotals() {
        double subtotal = 0.0;
        for (EstimateItem item : items)
            subtotal += amountOf(item);
        discountValue = number(discountView.getText().toString());
        double taxable = subtotal - (discountType.getText().toString().equals("%") ? subtotal * discountValue / 100 : discountValue);
        total = taxable;
        for (int i = 0; i < 3; i++) {
            taxValues[i] = Math.round(taxable * number(taxRates[i].getText().toString())) / 100.0;
            taxTotals[i].setText(AppUtils.formatAmount(taxValues[i]));
            total += taxValues[i];
        }
        subtotalView.setText(AppUtils.formatAmount(subtotal));
        totalView.setText(AppUtils.formatAmount(total));
    }

    @Override
    public void onItemsChanged(List<EstimateItem> items) {
        updateTotals();
    }

    //A row was deleted: bind the rows again from the list
    @Override
    public void onCancel() {
        itemList.setAdapter(itemAdapter);
    }

    private void showProductPopup(View anchor) {
        productPopup = new PopupWindow(this);
        View layout = View.inflate(this, R.layout.select_product_popup, null);
        productPopup.setContentView(layout);
        productPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        productPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        productPopup.setTouchable(true);
        productPopup.setFocusable(true);
        productPopup.setAnimationStyle(R.style.Animation);
        final RecyclerView productList = layout.findViewById(R.id.list_rec_view);
        productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<Product> recent = new ArrayList<>(repository.listRecentProducts(companyId));
        productList.setAdapter(new ProductAdapter(this, recent, recent, this));
        ((EditText) layout.findViewById(R.id.search_item)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                List<Product> found = new ArrayList<>(key.isEmpty() ? repository.listRecentProducts(companyId) : repository.searchProducts(key, companyId));
                productList.setAdapter(new ProductAdapter(NQuotation.this, found, found, NQuotation.this));
            }
        });
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        new Handler().postDelayed(new NQuotationPopupPoster(this, anchor, rect), 100);
    }

    @Override
    public void onProductSelected(String code, String name, String description, String quantity, String price, String amount, String unit) {
        items.add(new EstimateItem(nz(code), nz(name), nz(description), nz(quantity), nz(price), nz(amount), nz(unit), "123"));
        itemList.setAdapter(itemAdapter);
        productPopup.dismiss();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClientSelected(String name, String taxNumber, String mobile, String email, String attention, String address) {
        String[] values = {name, taxNumber, mobile, email, attention, address};
        int[] fields = {R.id.cli_name, R.id.cli_gst, R.id.cli_phone, R.id.cli_email, R.id.cli_att, R.id.cli_address};
        for (int i = 0; i < fields.length; i++)
            ((TextView) findViewById(fields[i])).setText(values[i]);
    }

    //Only CompanyPopupHelper.loadCurrentCompany calls it, and the form does not use it
    @Override
    public void onSearchChanged(String query) {
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    private void saveQuotation() {
        if (noCompany())
            return;
        String message = text(R.id.cli_name).isEmpty() ? getString(R.string.nq_no_client) : items.isEmpty() ? getString(R.string.nq_no_item) : "";
        //Items: name~qty~rate~description~unit~code~amount~priceType, each ended by '|'
        StringBuilder details = new StringBuilder();
        for (EstimateItem item : items) {
            if (item.getName().trim().isEmpty())
                message = getString(R.string.nq_no_item_name);
            String[] fields = {item.getName(), item.getQuantity(), item.getPrice(), item.getDescription(), item.getMeasure(),
                    item.getHsnCode(), AppUtils.formatAmount(amountOf(item)), item.getPriceType()};
            for (int i = 0; i < fields.length; i++)
                details.append(AppUtils.stripSpecialChars(nz(fields[i]).trim())).append(i < fields.length - 1 ? "~" : "|");
        }
        if (!message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        updateTotals();
        final Map<String, String> params = new HashMap<>();
        params.put("u_id", userId);
        params.put("mu_id", userMuId);
        params.put("com_id", companyId);
        //Snapshot of the company
        Cursor c = repository.queryCompanyById(companyId);
        if (c.moveToFirst()) {
            params.put("com_name", c.getString(c.getColumnIndex("c_name")));
            params.put("com_tax_no", c.getString(c.getColumnIndex("c_gst_tax_num")));
            params.put("com_street", c.getString(c.getColumnIndex("c_addr_line_1")));
            params.put("com_town", c.getString(c.getColumnIndex("c_addr_ine_2")));
            List<String> address = new ArrayList<>();
            for (String column : new String[]{"c_addr_locality", "c_addr_city", "c_addr_state", "c_addr_zipcode", "c_addr_country"})
                if (!TextUtils.isEmpty(c.getString(c.getColumnIndex(column))))
                    address.add(c.getString(c.getColumnIndex(column)));
            params.put("com_addr", TextUtils.join(", ", address));
            params.put("com_mob_no", c.getString(c.getColumnIndex("c_mobile")));
            params.put("com_email", c.getString(c.getColumnIndex("c_email")));
            params.put("com_website", c.getString(c.getColumnIndex("c_website")));
        }
        c.close();
        for (int i = 0; i < FORM_IDS.length; i++)
            params.put(FORM_KEYS[i], text(FORM_IDS[i]));
        //Only one discount is stored: the percent or the amount
        boolean percent = discountType.getText().toString().equals("%");
        params.put("quo_dis_per", percent && discountValue > 0 ? AppUtils.formatAmount(discountValue) : "");
        params.put("quo_dis_amt", !percent && discountValue > 0 ? AppUtils.formatAmount(discountValue) : "");
        for (int i = 0; i < 3; i++) {
            params.put("quo_tax_" + (i + 1), taxNames[i].getText().toString().trim());
            params.put("quo_tax_v_" + (i + 1), taxValues[i] > 0 ? AppUtils.formatAmount(taxValues[i]) : "");
        }
        params.put("quo_total", AppUtils.formatAmount(total));
        params.put("prodDetails", details.toString());
        for (String key : QUO_KEYS)
            if (params.get(key) == null)
                params.put(key, "");
        params.remove("id");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.nq_saving));
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/add_quo.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("error") && json.getString("error").equals("false"))
                                saveLocally(json, params);
                            else if (json.has("msg"))
                                Toast.makeText(NQuotation.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NQuotation.this, getString(R.string.pro_sync_swrong_msg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(NQuotation.this, getString(R.string.internet_unavailable), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        BaseApplication.getRequestQueue(this).add(request);
    }

    //The quotation under the server's id, then its items; then it is shown
    private void saveLocally(JSONObject json, Map<String, String> params) {
        String[] v = new String[QUO_KEYS.length];
        for (int i = 0; i < v.length; i++)
            v[i] = json.optString(QUO_KEYS[i], nz(params.get(QUO_KEYS[i])));
        repository.insertQuotation(new EstimateItem(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11],
                v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27],
                v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35], v[36]));
        for (EstimateItem item : items)
            repository.insertQuotationProduct(new QuotationItem(v[0], v[3], v[1], item.getHsnCode(), item.getDescription(),
                    item.getName(), item.getQuantity(), item.getPrice(), AppUtils.formatAmount(amountOf(item)),
                    item.getMeasure(), item.getPriceType()));
        Intent intent = new Intent(getBaseContext(), VQuotation.class);
        intent.putExtra("quoId", v[0]);
        intent.putExtra("quoHeader", v[12]);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
