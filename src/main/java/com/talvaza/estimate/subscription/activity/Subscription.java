/*
 * Shows the subscription screen: a carousel, a horizontal list of plans whose prices depend on the
 * company's country, an FAQ list, support shortcuts, an ad banner and a bottom navigation bar.
 * onCreate reads the user and subscription state from shared preferences and looks up the
 * company's country. It then fills the plan list with either the in-country or the out-of-country
 * price set, or, when no country is stored, opens a country picker. Picking a country posts the
 * stored company record with that country to the server, writes the server's echo to the local
 * database and restarts the activity, so onCreate runs again with a country. Choosing a plan
 * arrives in onItemSelected, which computes start and end timestamps, saves the plan to
 * preferences and opens PaymentOption.
 */
package com.talvaza.estimate.subscription.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.company.list.Company;
import app.company.list.ResponseParser;
import app.database.EstimateDbHelper;
import app.faq.list.FaqAdapter;
import app.faq.list.FaqItem;
import app.estimate.core.subscription.country.CountryAdapter;
import app.estimate.core.subscription.country.CountryItem;
import app.estimate.core.subscription.country.CountrySearchListener;
import app.estimate.core.subscription.slider.SliderAdapter;
import app.subscription.ui.PlanItem;
import app.subscription.ui.SubscriptionAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.global.SubscriptionManager;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.talvaza.estimate.subscription.extra.SelectionListener;
import com.talvaza.estimate.subscription.extra.SudeshLayoutManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.rd.PageIndicatorView;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

/**
 * The activity is handed to the plan adapter and to the country adapter as an argument, and
 * implements onItemSelected and onCountrySelected for those two selection paths.
 */
public class Subscription extends AppCompatActivity implements SelectionListener, CountrySearchListener {

    /**
     * Image resources copied from slideImages by startSlider and given to the slider adapter; as
     * an instance field it starts empty for each new activity instance.
     */
    private ArrayList<Integer> slideList = new ArrayList<>();
    /**
     * Static, so the carousel position and page count are shared by every instance of this
     * activity and survive a restart; slideIndex is the next page to show and slideCount is the
     * number of entries in slideImages.
     */
    private static int slideIndex = 0, slideCount;
    /**
     * Static pager reference, replaced by each onCreate; the timer runnable in startSlider reads
     * it on every tick.
     */
    private static ViewPager sliderPager;
    /**
     * Drawables shown by the carousel; their count becomes slideCount, so adding an entry here
     * adds a page with no other change.
     */
    private static final Integer[] slideImages = {
            R.drawable.slide_1
    };
    /**
     * Dot indicator kept in step with the pager by the page-change listener in startSlider.
     */
    private PageIndicatorView pageIndicator;

    // Session
    String userId,userMUId, subId = "", subStatus = "", companyId = "", country = "",
            countryName = "", planId, planName, planPrice, planMrp, planContent,
            startDate, endDate, renewPlan = "", paymentMode;

    //quotation db
    EstimateDbHelper dbHelper;

    // Company Details
    String companyName = "",
            gstNumber = "",
            addressLine1 = "",
            addressLine2 = "",
            locality = "",
            city = "",
            zip = "",
            state = "",
            email = "",
            phone = "",
            mobile = "",
            website = "",
            currency = "",
            terms = "";

    // Payment
    LinearLayout razorpayLayout;
    /**
     * Checked by tapping the surrounding payment row, which also sets paymentMode; nothing in this
     * class unchecks it.
     */
    RadioButton razorpayRadio;

    // Support
    LinearLayout whatsappLayout, emailLayout;

    //countries selection dialog box
    RecyclerView countryList;
    /**
     * Country picker text field: it drives the adapter filter while the user types, and after a
     * tap it holds the chosen name that Submit reads. Reassigned each time showCountryDialog runs.
     */
    EditText countrySearch;
    /**
     * Shown only after a country is chosen; tapping it clears the field and brings the list back.
     */
    ImageButton resetButton;

    // FAQ
    RecyclerView faqList;
    /**
     * FAQ adapter and backing list, both built by loadFaqs from fixed question and answer pairs.
     */
    FaqAdapter faqAdapter;
    RecyclerView.LayoutManager faqLayoutManager;
    List<FaqItem> faqItems;

    // Plan selection
    private RecyclerView planRecyclerView;
    /**
     * Horizontal layout manager for the plan list; it has to be attached before either plan loader
     * sets the adapter.
     */
    private SudeshLayoutManager layoutManager;
    /**
     * Plan cards in display order; both loaders append to this list, so running a loader twice on
     * one instance shows every plan twice.
     */
    List<PlanItem> planList;
    /**
     * Built by the plan loaders, with or without the renew plan key depending on whether renewPlan
     * is empty.
     */
    private SubscriptionAdapter planAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_subscription);

        //quotation db
        dbHelper = new EstimateDbHelper(this);

        // A SubscriptionManager is constructed with this activity and the quotation home screen's
        // class name; no reference to it is kept here.
        new SubscriptionManager(this, "com.talvaza.estimate.quotation.activity.NQuotation");

        // A renew extra, when present, is later passed as the fourth argument to the plan adapter;
        // without it renewPlan stays empty and the three-argument constructor is used.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("renew")){
            renewPlan = getIntent().getStringExtra("renew");
        }

        // Get app session user id
        SharedPreferences spAppSession = getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = spAppSession.getString("user_Id", "");
        userMUId = spAppSession.getString("user_MUId", "");
        // A user with no separate user_MUId falls back to user_Id; userMUId is what
        // updateCompanyDetails sends as u_id.
        if(userMUId.equals("")){
            userMUId = userId;
        }
        // subId and subStatus feed both the ad-hiding check and the report access check further
        // down.
        subId = spAppSession.getString("user_Sub_Id", "");
        spAppSession.getString("user_Sub_OId", "");
        spAppSession.getString("user_Sub_PMode", "");
        spAppSession.getString("user_Sub_EDate", "");
        subStatus = spAppSession.getString("user_Sub_Status", "");

        // Get company session
        SharedPreferences spCompany = getSharedPreferences("SCompany", MODE_PRIVATE);
        // Company id from the company session; it selects the row read in loadCompanyDetails and
        // is sent as the record id in updateCompanyDetails.
        companyId = spCompany.getString("comId", "");

        whatsappLayout = findViewById(R.id.whatsapp_support_team);
        emailLayout = findViewById(R.id.email_support_team);

        // Opens a chat with the support number, or the app's store listing when the chat app is
        // not installed.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp();
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email,
                // with the support address filled in.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@quoteapp.example", null));
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });

        SpotsDialog loadingDialog = new SpotsDialog(Subscription.this, R.style.Custom);

        // The plan list is prepared before the country lookup because both plan loaders append to
        // planList and call setAdapter on planRecyclerView.
        planRecyclerView = findViewById(R.id.manage_rec_view);
        layoutManager = new SudeshLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        planRecyclerView.setLayoutManager(layoutManager);
        planList = new ArrayList<>();

        CardView razorpayCard = findViewById(R.id.cv_razor_payment);
        razorpayLayout = findViewById(R.id.lin_razor_payment);
        razorpayRadio = findViewById(R.id.rb_razor_payment);

        // Country is read from the company record in the local database; an empty result means no
        // country has been saved for this company yet.
        country = AppUtils.getCountry(new EstimateDbHelper(this), companyId);

        // With no country, no plans are loaded and the picker opens two seconds after the toast.
        // Path: pick a country, Submit, loadCompanyDetails, updateCompanyDetails, then on success
        // the activity finishes and relaunches with the country set.
        if(country.isEmpty()){
            CustomToast.createStyledToast(Subscription.this, "Country not selected", CustomToast.defaultDuration, 3).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Show country selection dialog
                    showCountryDialog();
                }
            }, 2000);
        } else if(country.equalsIgnoreCase("India")) {
            // The match ignores case, so "india" also gets the in-country price set.
            loadInsidePlans();
        } else if (!country.equalsIgnoreCase("India")) {
            // Any other non-empty country gets the out-of-country price set.
            loadOutsidePlans();
        }

        sliderPager = findViewById(R.id.pager);
        pageIndicator = findViewById(R.id.pageIndicatorView);
        // Needs sliderPager and pageIndicator assigned first, since the slider adapter, the timer
        // runnable and the page listener all use them.
        startSlider();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Ads are initialised with the app id resource and the banner is loaded whatever the
        // subscription state; the check below only changes visibility.
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        mAdView.loadAd(adRequest);

        // Any non-empty value from getNoAdsStatus hides the whole ad container; an empty string
        // leaves the banner visible.
        String sAds = AppUtils.getNoAdsStatus(subId, subStatus);
        if(!sAds.isEmpty()){
            findViewById(R.id.lin_ads).setVisibility(View.GONE);
        }

        faqList = findViewById(R.id.s_faq_list);
        faqLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        faqList.setLayoutManager(faqLayoutManager);
        // The FAQ list gets its layout manager before loadFaqs attaches the adapter.
        loadFaqs();

        LinearLayout home = findViewById(R.id.lin_bttm_home);
        LinearLayout client = findViewById(R.id.lin_bttm_client);
        LinearLayout product = findViewById(R.id.lin_bttm_product);
        LinearLayout quotation = findViewById(R.id.lin_bttm_quotation);
        LinearLayout report = findViewById(R.id.lin_bttm_report);

        // Each bottom bar entry starts its screen on top of this one without finishing it.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(),NQuotation.class));
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(),MCliVen.class));
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(),MProduct.class));
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        quotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(),MQuotation.class));
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports open only when getAccessStatus returns a non-empty value for the current
                // subscription id and status; otherwise a toast asks the user to upgrade.
                if (!AppUtils.getAccessStatus(subId, subStatus).isEmpty()) {
                    startActivity(new Intent(getBaseContext(), MReport.class));
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                } else {
                    Toast.makeText(Subscription.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Tapping anywhere on the payment row checks the radio and records the payment label;
        // onItemSelected does not read paymentMode.
        razorpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                razorpayRadio.setChecked(true);
                paymentMode = "Online Payment(Razorpay)";
            }
        });

        LinearLayout linPayment = findViewById(R.id.lin_payment);
        // The payment row shows only for a known country other than India. For example, "India"
        // hides it, "France" shows it, and an empty country hides it.
        if(country!=null &&!country.isEmpty()){
            if(country.equalsIgnoreCase("India")){
                linPayment.setVisibility(View.GONE);
            } else {
                linPayment.setVisibility(View.VISIBLE);
            }
        } else {
            linPayment.setVisibility(View.GONE);
        }
    }

    // Load company details from database
    private void loadCompanyDetails(String companyId, String selectedCountry) {

        // Copies each non-null column of the company row into the matching field, overrides the
        // country with the picker's choice, and then calls updateCompanyDetails. A null column
        // leaves its field at the previous value, which is "" on a fresh instance. With no
        // matching row nothing is sent, although the picker has already been dismissed.
        Cursor companyCursor = dbHelper.queryCompanyById(companyId);
        if (companyCursor != null && companyCursor.getCount() > 0) {
            // From the cursor's initial position, moveToNext lands on the first row; only that row
            // is read even if more rows match.
            companyCursor.moveToNext();

            // getColumnIndex returns -1 for a name that is not in the result, and getString then
            // fails, so every column name here has to exist in the company table.
            if (companyCursor.getString(companyCursor.getColumnIndex("c_name")) != null) {
                companyName = companyCursor.getString(companyCursor.getColumnIndex("c_name"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_gst_tax_num")) != null) {
                gstNumber = companyCursor.getString(companyCursor.getColumnIndex("c_gst_tax_num"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_addr_line_1")) != null) {
                addressLine1 = companyCursor.getString(companyCursor.getColumnIndex("c_addr_line_1"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_addr_ine_2")) != null) {
                addressLine2 = companyCursor.getString(companyCursor.getColumnIndex("c_addr_ine_2"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_addr_locality")) != null) {
                locality = companyCursor.getString(companyCursor.getColumnIndex("c_addr_locality"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_addr_city")) != null) {
                city = companyCursor.getString(companyCursor.getColumnIndex("c_addr_city"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_addr_zipcode")) != null) {
                zip = companyCursor.getString(companyCursor.getColumnIndex("c_addr_zipcode"));
            }

            // The picker's choice replaces whatever country the row holds; this is the value sent
            // as c_addr_country.
            countryName = selectedCountry;

            if (companyCursor.getString(companyCursor.getColumnIndex("c_addr_state")) != null) {
                state = companyCursor.getString(companyCursor.getColumnIndex("c_addr_state"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_email")) != null) {
                email = companyCursor.getString(companyCursor.getColumnIndex("c_email"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_mobile")) != null) {
                mobile = companyCursor.getString(companyCursor.getColumnIndex("c_mobile"));
            }

            // Phone is sent empty; only the mobile column is read from the row.
            phone = "";

            if (companyCursor.getString(companyCursor.getColumnIndex("c_website")) != null) {
                website = companyCursor.getString(companyCursor.getColumnIndex("c_website"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_currency")) != null) {
                currency = companyCursor.getString(companyCursor.getColumnIndex("c_currency"));
            }

            if (companyCursor.getString(companyCursor.getColumnIndex("c_tc")) != null) {
                terms = companyCursor.getString(companyCursor.getColumnIndex("c_tc"));
            }

            // The request reads only the fields copied above, not the cursor, so the close that
            // follows does not affect it.
            updateCompanyDetails(companyId);
        }

        // Closed whether or not a row was found.
        if (companyCursor != null) {
            companyCursor.close();
        }

    }
    /**
     * Builds three fixed FAQ entries and attaches a new adapter; onCreate calls it once, after the
     * list's layout manager is set.
     */
    private void loadFaqs() {

        faqItems = new ArrayList<>();
        faqItems.add(new FaqItem("Can I cancel my subscription after purchase?", "No, you cannot cancel or refund the payments for your subscription after purchase."));
        faqItems.add(new FaqItem("Can I change my plan after purchase?", "Yes, you can change your subscription plan after purchase."));
        faqItems.add(new FaqItem("Can I use other modes of payment?", "Yes, you can use other modes such as paytm, PhonePay, Google Pay for your payment.\n\nJust complete payment and share screenshot on our support number\n\nPay on our Paytm/PhonePay/GooglePay Number - 9000000002"));

        faqAdapter = new FaqAdapter(faqItems);
        faqList.setAdapter(faqAdapter);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * With the chat app installed, builds a VIEW intent for its send link carrying the support
     * number, restricted to that app's package. Without it, shows a toast and opens the store
     * details page instead. Both paths end in startActivity.
     */
    private void openWhatsApp(){
        String toNumber = "+91 9000000001";
        Intent sendIntent;
        if(isPackageInstalled("com.whatsapp")) {
            // setAction replaces ACTION_MAIN, so the intent that is sent is a VIEW of the link.
            sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setAction(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone="+ toNumber +"";
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(url));
        } else {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(sendIntent);
    }

    /**
     * Sends the company fields as form parameters to the edit endpoint, with dataId as the record
     * id, while a progress dialog is shown. On a success reply other than the already-added
     * message, the server's echo is stored locally and the activity restarts. Any other reply
     * shows its msg. A network error only closes the dialog, so the user sees no message.
     */
    private void updateCompanyDetails(String dataId) {

        // Show processing dialog
        final ProgressDialog processDialog = new ProgressDialog(this);
        processDialog.setMessage("Please Wait...");
        processDialog.show();

        // The endpoint is always built from the PRODUCTION base URL in Environment.
        String url = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/edit_company.php";
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so every reply path, including a JSON
                        // exception, leaves no dialog on screen.
                        processDialog.dismiss();

                        // Get response from server
                        ResponseParser responseParser = new ResponseParser(response);
                        JSONObject jo = responseParser.parse();
                        try {
                            // Success requires an error field whose trimmed text is "false". A
                            // missing field goes to the else branch, where getString("msg") throws
                            // JSONException if msg is also absent; the catch below only logs it.
                            if(jo.has("error")&&jo.getString("error").trim().equals("false")){
                                // List Individual Item
                                String msg;
                                msg = jo.getString("msg").trim();
                                // The server's duplicate message is treated as a failure and shown
                                // with the same toast style as errors.
                                if(!msg.equals("Sorry ! Already added!")) {
                                    // Each getString throws when its key is absent, which jumps to
                                    // the catch before the database update and the restart.
                                    String u_id = jo.getString("u_id");
                                    String id = jo.getString("id");
                                    String c_name = jo.getString("c_name");
                                    String c_id = jo.getString("c_id");
                                    String c_addr_line_1 = jo.getString("c_addr_line_1");
                                    String c_addr_line_2 = jo.getString("c_addr_line_2");
                                    String c_addr_locality = jo.getString("c_addr_locality");
                                    String c_addr_city = jo.getString("c_addr_city");
                                    String c_addr_zip = jo.getString("c_addr_zip");
                                    String c_addr_country = jo.getString("c_addr_country");
                                    String c_addr_state = jo.getString("c_addr_state");
                                    String c_email = jo.getString("c_email");
                                    String c_phone = jo.getString("c_phone");
                                    String c_mobile = jo.getString("c_mobile");
                                    String c_website = jo.getString("c_website");
                                    String c_currency = jo.getString("c_currency");
                                    String notes = jo.getString("notes");


                                    // The Company is built from the server's echo, not from the
                                    // local fields, so the local row matches what the server
                                    // returned.
                                    Company company = new Company(id, u_id, c_id, c_name, c_addr_line_1, c_addr_line_2, c_addr_locality, c_addr_city, c_addr_state, c_addr_zip, c_addr_country, c_email, c_phone, c_mobile, c_website, c_currency, notes);
                                    // The row is chosen by dataId, the same company id used to
                                    // read it in loadCompanyDetails.
                                    dbHelper.updateCompany(company, dataId);

                                    CustomToast.createStyledToast(Subscription.this, jo.getString("msg"), CustomToast.defaultDuration, 1).show();

                                    // Relaunching with the same intent reruns onCreate, which now
                                    // finds the country and loads the matching plan list; any
                                    // renew extra carries over because the intent is reused.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);

                                } else {
                                    CustomToast.createStyledToast(Subscription.this, jo.getString("msg"), CustomToast.defaultDuration, 3).show();
                                }
                            } else {
                                CustomToast.createStyledToast(Subscription.this, jo.getString("msg"), CustomToast.defaultDuration, 3).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Only closes the dialog; there is no message and no retry.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error in request
                        processDialog.dismiss();
                    }
                }) {
            // Read when the request is sent, from the fields filled by loadCompanyDetails; c_id
            // carries gstNumber and notes carries the terms text.
            @Override
            protected Map<String, String> getParams() {

                // Add parameters

                Map<String, String> map = new HashMap<>();
                map.put("id", dataId);
                map.put("u_id", userMUId);
                map.put("c_name", companyName);
                map.put("c_id", gstNumber);
                map.put("c_addr_line_1", addressLine1);
                map.put("c_addr_line_2", addressLine2);
                map.put("c_addr_locality", locality);
                map.put("c_addr_city", city);
                map.put("c_addr_zip", zip);
                map.put("c_addr_country", countryName);
                map.put("c_addr_state", state);
                map.put("c_email", email);
                map.put("c_phone", phone);
                map.put("c_mobile", mobile);
                map.put("c_website", website);
                map.put("c_currency", currency);
                map.put("notes", terms);

                return map;
            }
        };

        // retry rethrows the error, so Volley gives up on the first timeout or failure instead of
        // retrying; the socket timeout is 50,000 ms.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // Send request through the request queue
        BaseApplication.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Appends eight in-country plans, keys 7 down to 1 followed by the free plan, then attaches
     * the adapter; list order is card order. Each PlanItem takes a key, a title, two price
     * strings, two validity strings and eight feature lines, each starting with a check mark when
     * included or X when excluded.
     */
    private void loadInsidePlans(){
        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_7),
                getString(R.string.pro_subs_title_7),
                getString(R.string.pro_subs_min_price_inside_7),
                getString(R.string.pro_subs_max_price_inside_7),
                getString(R.string.pro_subs_validity_6),
                getString(R.string.pro_subs_validity_2),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_6),
                getString(R.string.pro_subs_title_6),
                getString(R.string.pro_subs_min_price_inside_6),
                getString(R.string.pro_subs_max_price_inside_6),
                getString(R.string.pro_subs_validity_5),
                getString(R.string.pro_subs_validity_2),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_5),
                getString(R.string.pro_subs_title_5),
                getString(R.string.pro_subs_min_price_inside_5),
                getString(R.string.pro_subs_max_price_inside_5),
                getString(R.string.pro_subs_validity_1),
                getString(R.string.pro_subs_validity_2),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_4),
                getString(R.string.pro_subs_title_4),
                getString(R.string.pro_subs_min_price_inside_4),
                getString(R.string.pro_subs_max_price_inside_4),
                getString(R.string.pro_subs_validity_3),
                getString(R.string.pro_subs_validity_4),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        // The plans with keys 3 and 2 mark the last four features as X; the plans with keys 7 to 4
        // and key 1 include all eight.
        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_3),
                getString(R.string.pro_subs_title_3),
                getString(R.string.pro_subs_min_price_inside_3),
                getString(R.string.pro_subs_max_price_inside_3),
                getString(R.string.pro_subs_validity_1),
                getString(R.string.pro_subs_validity_2),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "X " + getString(R.string.pro_subs_content_6),
                "X " + getString(R.string.pro_subs_content_7),
                "X " + getString(R.string.pro_subs_content_8),
                "X " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_2),
                getString(R.string.pro_subs_title_2),
                getString(R.string.pro_subs_min_price_inside_2),
                getString(R.string.pro_subs_max_price_inside_2),
                getString(R.string.pro_subs_validity_3),
                getString(R.string.pro_subs_validity_4),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "X " + getString(R.string.pro_subs_content_6),
                "X " + getString(R.string.pro_subs_content_7),
                "X " + getString(R.string.pro_subs_content_8),
                "X " + getString(R.string.pro_subs_content_9)));

        // Key 1 uses pro_subs_price_1 for both prices and a literal "7" "Days" validity instead of
        // validity resources.
        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_1),
                getString(R.string.pro_subs_title_1),
                getString(R.string.pro_subs_price_1),
                getString(R.string.pro_subs_price_1),
                "7",
                "Days",
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        // The free plan has the literal key "free", which no case in onItemSelected matches, so
        // picking it leaves endDate empty; its first feature line is content_1 rather than
        // content_2.
        planList.add(new PlanItem(
                "free",
                "Free",
                getString(R.string.pro_subs_price_1),
                getString(R.string.pro_subs_price_1),
                "",
                "",
                "\u2713 " + getString(R.string.pro_subs_content_1),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "X " + getString(R.string.pro_subs_content_4),
                "X " + getString(R.string.pro_subs_content_5),
                "X " + getString(R.string.pro_subs_content_6),
                "X " + getString(R.string.pro_subs_content_7),
                "X " + getString(R.string.pro_subs_content_8),
                "X " + getString(R.string.pro_subs_content_9)));

        // Adapter
        if(renewPlan.equals("")){
            // The activity is passed as the listener argument; the four-argument form adds the
            // renew plan key.
            planAdapter = new SubscriptionAdapter(this, planList, this);
        }else{
            planAdapter = new SubscriptionAdapter(this, planList, this, renewPlan);
        }planRecyclerView.setAdapter(planAdapter);

    }

    /**
     * The same eight plans in the same order and with the same feature lines as loadInsidePlans.
     * Keys 7 to 2 use the out-of-country price resources; key 1 and the free plan use
     * pro_subs_price_1 in both sets.
     */
    private void loadOutsidePlans(){
        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_7),
                getString(R.string.pro_subs_title_7),
                getString(R.string.pro_subs_min_price_outside_7),
                getString(R.string.pro_subs_max_price_outside_7),
                getString(R.string.pro_subs_validity_6),
                getString(R.string.pro_subs_validity_2),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_6),
                getString(R.string.pro_subs_title_6),
                getString(R.string.pro_subs_min_price_outside_6),
                getString(R.string.pro_subs_max_price_outside_6),
                getString(R.string.pro_subs_validity_5),
                getString(R.string.pro_subs_validity_2),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_5),
                getString(R.string.pro_subs_title_5),
                getString(R.string.pro_subs_min_price_outside_5),
                getString(R.string.pro_subs_max_price_outside_5),
                getString(R.string.pro_subs_validity_1),
                getString(R.string.pro_subs_validity_2),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_4),
                getString(R.string.pro_subs_title_4),
                getString(R.string.pro_subs_min_price_outside_4),
                getString(R.string.pro_subs_max_price_outside_4),
                getString(R.string.pro_subs_validity_3),
                getString(R.string.pro_subs_validity_4),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        // Keys 3 and 2 again exclude the last four features.
        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_3),
                getString(R.string.pro_subs_title_3),
                getString(R.string.pro_subs_min_price_outside_3),
                getString(R.string.pro_subs_max_price_outside_3),
                getString(R.string.pro_subs_validity_1),
                getString(R.string.pro_subs_validity_2),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "X " + getString(R.string.pro_subs_content_6),
                "X " + getString(R.string.pro_subs_content_7),
                "X " + getString(R.string.pro_subs_content_8),
                "X " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_2),
                getString(R.string.pro_subs_title_2),
                getString(R.string.pro_subs_min_price_outside_2),
                getString(R.string.pro_subs_max_price_outside_2),
                getString(R.string.pro_subs_validity_3),
                getString(R.string.pro_subs_validity_4),
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "X " + getString(R.string.pro_subs_content_6),
                "X " + getString(R.string.pro_subs_content_7),
                "X " + getString(R.string.pro_subs_content_8),
                "X " + getString(R.string.pro_subs_content_9)));

        planList.add(new PlanItem(
                getString(R.string.pro_subs_key_1),
                getString(R.string.pro_subs_title_1),
                getString(R.string.pro_subs_price_1),
                getString(R.string.pro_subs_price_1),
                "7",
                "Days",
                "\u2713 " + getString(R.string.pro_subs_content_2),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "\u2713 " + getString(R.string.pro_subs_content_4),
                "\u2713 " + getString(R.string.pro_subs_content_5),
                "\u2713 " + getString(R.string.pro_subs_content_6),
                "\u2713 " + getString(R.string.pro_subs_content_7),
                "\u2713 " + getString(R.string.pro_subs_content_8),
                "\u2713 " + getString(R.string.pro_subs_content_9)));

        // The free plan's "free" key is shared with the in-country list, so onItemSelected treats
        // it the same way.
        planList.add(new PlanItem(
                "free",
                "Free",
                getString(R.string.pro_subs_price_1),
                getString(R.string.pro_subs_price_1),
                "",
                "",
                "\u2713 " + getString(R.string.pro_subs_content_1),
                "\u2713 " + getString(R.string.pro_subs_content_3),
                "X " + getString(R.string.pro_subs_content_4),
                "X " + getString(R.string.pro_subs_content_5),
                "X " + getString(R.string.pro_subs_content_6),
                "X " + getString(R.string.pro_subs_content_7),
                "X " + getString(R.string.pro_subs_content_8),
                "X " + getString(R.string.pro_subs_content_9)));

        // Adapter
        if(renewPlan.equals("")){
            // Adapter choice matches loadInsidePlans: three arguments without a renew key, four
            // with one.
            planAdapter = new SubscriptionAdapter(this, planList, this);
        }else{
            planAdapter = new SubscriptionAdapter(this, planList, this, renewPlan);
        }planRecyclerView.setAdapter(planAdapter);

    }

    /**
     * Parses date with the yyyy-MM-dd hh:mm:ss pattern, moves it forward by days minus one
     * calendar days and formats it with the same pattern, so the start day counts as day one. For
     * example, 7 gives a date six days after the start and 365 gives one 364 days after. If
     * parsing fails, the input string is returned unchanged.
     */
    private String addDaysToDate(String date, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date sdate = sdf.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(sdate);
            // Subtracting one makes the period include the start day; a value of 1 would return
            // the start date itself.
            c.add(Calendar.DATE, days - 1);
            String newDate = sdf.format(c.getTime());
            return newDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Called with the selected plan's id, name, prices and content. It stores them in fields, sets
     * startDate to now and endDate from the plan id, then, after a one-second spinner, saves the
     * plan to the SelectedSubsPackage preferences and opens PaymentOption with the plan and both
     * dates as extras.
     */
    @Override
    public void onItemSelected(final String id, final String name, final String price, final String mrp, final String content) {

        planId = "";
        planName = "";
        startDate = "";
        endDate = "";
        planPrice = "";
        planMrp = "";
        planContent = "";

        planId = id;
        planName = name;
        planPrice = price;
        planMrp = mrp;
        planContent = content;

        // startDate is formatted in the device's default locale from the current time;
        // addDaysToDate parses it back with its own formatter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        startDate = sdf.format(new Date());

        // Plan ids map to day counts: ten years 3650, five years 1825, one year 365, six months
        // 180 and trial 7. Any other id, such as "free", leaves endDate as the empty string set
        // above.
        switch (planId){
            case "advance_ten_year":
                endDate = addDaysToDate(startDate, 3650);
                break;
            case "advance_five_year":
                endDate = addDaysToDate(startDate, 1825);
                break;
            case "advance_one_year":
                endDate = addDaysToDate(startDate, 365);
                break;
            case "basic_one_year":
                endDate = addDaysToDate(startDate, 365);
                break;
            case "advance_six_month":
                endDate = addDaysToDate(startDate, 180);
                break;
            case "basic_six_month":
                endDate = addDaysToDate(startDate, 180);
                break;
            case "trial":
                endDate = addDaysToDate(startDate, 7);
                break;
        }

        // Show processing dialog
        final SpotsDialog processDialog = new SpotsDialog(Subscription.this, R.style.Custom);
        processDialog.show();

        // Continue to the payment options after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismiss Dialog
                processDialog.dismiss();

                // The values are trimmed before saving under sId, sName, sPrice, sMPrice and
                // sContent; apply writes to disk in the background.
                SharedPreferences spSelectedPlan = getSharedPreferences("SelectedSubsPackage", MODE_PRIVATE);
                SharedPreferences.Editor editSelPlan = spSelectedPlan.edit();
                editSelPlan.putString("sId", planId.trim());
                editSelPlan.putString("sName", planName.trim());
                editSelPlan.putString("sPrice", planPrice.trim());
                editSelPlan.putString("sMPrice", planMrp.trim());
                editSelPlan.putString("sContent", planContent.trim());
                editSelPlan.apply();

                Intent intent;

                // Both branches open PaymentOption with the same extras and differ only in type:
                // empty for India and "pay on" for any other country. planDetails carries the
                // content parameter, which is the same value as planContent.
                if(country.equalsIgnoreCase("India")){
                    intent = new Intent(Subscription.this, PaymentOption.class);
                    intent.putExtra("planId", planId);
                    intent.putExtra("planType", planName);
                    intent.putExtra("planPrice", planPrice);
                    intent.putExtra("planDetails", content);
                    intent.putExtra("cDate", startDate);
                    intent.putExtra("eDate", endDate);
                    intent.putExtra("type", "");
                } else if(!country.equalsIgnoreCase("India")){
                    intent = new Intent(Subscription.this, PaymentOption.class);
                    intent.putExtra("planId", planId);
                    intent.putExtra("planType", planName);
                    intent.putExtra("planPrice", planPrice);
                    intent.putExtra("planDetails", content);
                    intent.putExtra("cDate", startDate);
                    intent.putExtra("eDate", endDate);
                    intent.putExtra("type", "pay on");
                } else {
                    return;
                }

                startActivity(intent);
            }
        },1000);
    }

    /**
     * Fills the carousel from slideImages and advances it on a timer. The Timer fires on its own
     * thread, so each tick posts the runnable to a Handler created on the main thread, where the
     * pager can be changed. The runnable wraps slideIndex to 0 when it reaches slideCount, then
     * shows that page and increments. With one image: tick one shows page 0 and sets the index to
     * 1; tick two resets it to 0 and shows page 0 again.
     */
    private void startSlider() {
        Collections.addAll(slideList, slideImages);
        sliderPager.setAdapter(new SliderAdapter(this, slideList));

        slideCount = slideImages.length;
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                if (slideIndex == slideCount) {
                    slideIndex = 0;
                }
                sliderPager.setCurrentItem(slideIndex++, true);
            }
        };
        // The first run is four seconds after scheduling, and later runs follow every ten seconds.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, 4000, 10000);   //4 seconds delay
        // Both timed moves and manual swipes update the indicator, and the worm animation type is
        // set again on each page change.
        sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setSelection(position);
                pageIndicator.setAnimationType(com.rd.animation.type.AnimationType.WORM);
            }
        });
    }

    /**
     * Starts the quotation home screen with a slide animation and does not call super, so a back
     * press does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), NQuotation.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The home toolbar button opens the quotation home screen, and the item is then still passed
     * to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(getBaseContext(), NQuotation.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a full-screen, non-cancelable dialog that lists every country name the device's
     * locales report, with a search field that filters the list. Tapping a country locks the field
     * with that name. Submit dismisses the dialog and sends the company update with that text as
     * the country, and Cancel leaves for the quotation home screen. The widget fields are
     * reassigned on every call.
     */
    private void showCountryDialog() {

        // Set layout
        View view = View.inflate(this, R.layout.popup_country, null);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // Widgets
        final Button bttnSubmit = dialog.findViewById(R.id.bttn_submit);
        final Button bttnCancel = dialog.findViewById(R.id.bttn_cancel);
        countrySearch = dialog.findViewById(R.id.country_search);
        countryList = dialog.findViewById(R.id.country_list);
        resetButton = dialog.findViewById(R.id.bttn_reset);

        countryList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        countryList.setLayoutManager(linearLayoutManager);
        List<String> countries = new ArrayList<>();
        // Names come from getDisplayCountry in the default locale, so they appear in the device
        // language. Locales with no country give an empty name and are skipped, and a name shared
        // by several locales is added once thanks to the contains check. The "World" entry is left
        // out.
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            String countryName = locale.getDisplayCountry();
            if (countryName.length() > 0 && !countries.contains(countryName) && !countryName.equalsIgnoreCase("World")) {
                countries.add(countryName);
            }
        }
        // Sorted by String natural order before wrapping, so the list appears alphabetical.
        Collections.sort(countries);

        List<CountryItem> countryItemList = new ArrayList<>();

        // Each name is wrapped in a CountryItem in sorted order for the adapter.
        for (String name : countries) {
            countryItemList.add(new CountryItem(name));
        }

        CountryAdapter countryAdapter = new CountryAdapter(Subscription.this, countryItemList, this);

        countryList.setAdapter(countryAdapter);

        // Every edit, including the setText in onCountrySelected and the clear done by reset,
        // reruns the adapter's filter with the current text.
        countrySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (countryAdapter != null) {
                    countryAdapter.getFilter().filter(editable);
                }
            }
        });

        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submit reads the search field, so whatever text is there is sent as the country.
                // Only text equal to the pro_s_cou string resource is rejected with a toast. Any
                // other text, including a name typed without tapping a row, dismisses the dialog
                // and starts loadCompanyDetails with the session company id.
                String sCountry = countrySearch.getText().toString().trim();

                if(sCountry.equals(getString(R.string.pro_s_cou))) {
                    CustomToast.createStyledToast(Subscription.this, "Select your country", CustomToast.defaultDuration, 3).show();
                } else {

                    dialog.dismiss();
                    loadCompanyDetails(companyId, sCountry);
                }
            }
        });

        // Undoes onCountrySelected: clears the text, which refilters with an empty query, hides
        // reset, shows the list again and re-enables the field.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countrySearch.getText().clear();
                resetButton.setVisibility(View.INVISIBLE);
                countryList.setVisibility(View.VISIBLE);
                countrySearch.setEnabled(true);

            }
        });

        // Dismisses the dialog and opens the quotation home screen on top; this activity is not
        // finished.
        bttnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getBaseContext(), NQuotation.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // Sets the dialog's enter and exit animation and bottom gravity on its window attributes,
        // then stretches the window to full screen with a gradient background.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = Objects.requireNonNull(window).getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;
        wlp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_6));
        dialog.getWindow();
        dialog.show();
        // Once non-cancelable, back presses and outside taps do not close the dialog; only Submit
        // and Cancel do.
        dialog.setCancelable(false);
    }

    /**
     * Locks in the tapped name: shows reset, hides the list, disables the field and writes the
     * name into it, which is the text Submit later reads. showCountryDialog has to have run first,
     * since these widget fields are assigned there.
     */
    @Override
    public void onCountrySelected(String country) {
        resetButton.setVisibility(View.VISIBLE);
        countryList.setVisibility(View.GONE);
        countrySearch.setEnabled(false);
        countrySearch.setText(country);

    }
}
