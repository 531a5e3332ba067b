/*
 * Lists the quotations the repository returns for the current company in a RecyclerView with a
 * result count, narrowed by a year and a month chosen in two spinners. Choosing a year rebuilds
 * the month spinner, and choosing a month calls showQuotations, which picks either the
 * all-quotations query or the by-period query. onDataChanged re-runs that query with the stored
 * month and year. When the no-ads status is empty, ad placeholder rows are mixed into the list and
 * the search box is swapped for a purchase item; otherwise search filters the adapter. A bottom
 * bar opens the other screens, and the report screen opens only when the access status is
 * non-empty.
 */
package com.talvaza.estimate.quotation.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;
import app.estimate.item.EstimateItem;
import app.estimate.item.QuotationHistoryAdapter;
import app.pdf.list.RefreshListener;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.report.activity.MReport;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * Each QuotationHistoryAdapter built here receives this activity, and onDataChanged reloads the
 * list for the current month and year.
 */
public class MQuotation extends AppCompatActivity implements RefreshListener {

    //User Id
    String userId= "", userMuId="";
    //Company Id
    String companyId = "";
    //Subscription Info
    String subscriptionId = "", subscriptionStatus = "";
    //Month and Year selected
    String selectedMonth = "", selectedYear = "";
    //Db Repository
    public EstimateDbHelper repository;
    //Total results label
    TextView totalLabel;
    //Year Spinner Values
    ArrayList<String> yearLabels;
    /**
     * Query values parallel to yearLabels: spinner position i maps to yearValues.get(i), and "00"
     * at index 0 stands for all years.
     */
    ArrayList<String> yearValues;

    //Year Spinner
    Spinner yearSpinner;
    //Month Spinner Values
    ArrayList<String> monthLabels;
    /**
     * Zero-padded month numbers "00" to "12", parallel to monthLabels, so position 0 (All) maps to
     * "00" and position 3 (Mar) maps to "03".
     */
    ArrayList<String> monthValues;
    //Horizontal Spinner for Month
    Spinner monthSpinner;
    //Get Quotation History List
    ArrayList<EstimateItem> quotations;
    //Quotation History List Display
    QuotationHistoryAdapter adapter;
    //Quotation Recycler View
    RecyclerView recyclerView;
    //Quotation Recycler Layout Manager
    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_m_quotation);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.mng_quotation));

        repository = new EstimateDbHelper(this);
        // Of the session values read here, only the user ids and the subscription id and status
        // are stored; the subscription pair later decides ad display, search and report access.
        SharedPreferences sessionPrefs = this.getSharedPreferences("App_Session",MODE_PRIVATE);
        userId = sessionPrefs.getString("user_Id","");
        userMuId = sessionPrefs.getString("user_MUId","");
        sessionPrefs.getString("user_Company","");
        sessionPrefs.getString("user_Name","");
        sessionPrefs.getString("user_Email","");
        subscriptionId = sessionPrefs.getString("user_Sub_Id","");
        sessionPrefs.getString("user_Sub_OId","");
        sessionPrefs.getString("user_Sub_PMode","");
        sessionPrefs.getString("user_Sub_EDate","");
        subscriptionStatus = sessionPrefs.getString("user_Sub_Status","");
        //Fall back to the user id
        if(userMuId.equals(""))
            userMuId = userId;

        SharedPreferences prefs = getSharedPreferences("SCompany", MODE_PRIVATE);
        // companyId scopes both repository queries; when no company was saved, the empty default
        // is passed on as is.
        companyId = prefs.getString("comId", "");
        //TextView
        totalLabel  = findViewById(R.id.qtotal_item);
        //Recycler List View
        recyclerView = findViewById(R.id.list_rec_view);
        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //Filter layout
        LinearLayout linear_Filter  = findViewById(R.id.lin_filter);
        //Year Spinner
        yearSpinner = findViewById(R.id.year_spinner);
        yearValues = new ArrayList<>();
        yearLabels = new ArrayList<>();
        //Horizontal Spinner for Month
        monthSpinner = findViewById(R.id.month_spinner);
        monthLabels = new ArrayList<>();
        monthValues = new ArrayList<>();
        //Advertisement
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Hide Ad's One Time Purchase
        String rem_Ads_Status = AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus);
        if(!rem_Ads_Status.isEmpty()){
            LinearLayout linear_Ad = findViewById(R.id.lin_ads);
            linear_Ad.setVisibility(View.GONE);
        }
        //Bottom Navigation
        LinearLayout bottomHome = findViewById(R.id.lin_bttm_home);
        LinearLayout bottomClient = findViewById(R.id.lin_bttm_client);
        LinearLayout bottomProduct = findViewById(R.id.lin_bttm_product);
        LinearLayout bottomQuotation = findViewById(R.id.lin_bttm_quotation);
        LinearLayout bottomReport = findViewById(R.id.lin_bttm_report);
        //Home Screen
        bottomHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),NQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Client Screen
        bottomClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),MCliVen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Product Screen
        bottomProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),MProduct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });
        //Quotation Screen (current screen, nothing to do)
        bottomQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //Report Screen
        bottomReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty access status opens reports; otherwise a toast asks the user to
                // upgrade and this screen stays open.
                String acc_Status = AppUtils.getAccessStatus(subscriptionId, subscriptionStatus);
                if(!acc_Status.isEmpty()){
                    Intent intent = new Intent(getBaseContext(),MReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                }
                else
                    Toast.makeText(MQuotation.this,getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();
            }
        });
        // Set margins on the current tab's card in the bottom bar
        CardView card = findViewById(R.id.c_bttm_quotation);
        // Converts 4 dp to pixels for the current screen density, so a density of 2.0 gives 4 ×
        // 2.0 = 8 px; the margin is set on all four sides, and requestLayout makes it take effect.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).setMargins(pixels, pixels, pixels, pixels);
        card.requestLayout();
        //setupSpinners
        setupYearSpinner();

    }

    /**
     * Loads every quotation for companyId and installs a fresh adapter; the count label counts
     * only the real quotations, never the ad rows.
     */
    @SuppressLint("SetTextI18n")
    private void showAllQuotations(){
        //Initialise
        quotations = new ArrayList<>(repository.listQuotationsByCompany(companyId));
        //Get Ad Removed Status
        String rem_Ads = AppUtils.getNoAdsStatus(subscriptionId,subscriptionStatus);
        if(!rem_Ads.isEmpty()){
            //Normal - Without Ad's
            adapter = new QuotationHistoryAdapter(quotations,quotations,this,this);
            recyclerView.setAdapter(adapter);
        }
        else{
            //With Ad's
            ArrayList<EstimateItem> adFilteredQuotations = new ArrayList<>();
            // An ads placeholder goes before each index that is a non-zero multiple of 3, so 7
            // quotations become q0 q1 q2 ad q3 q4 q5 ad q6, which is 9 rows, while the label still
            // says 7.
            for(int i=0; i < quotations.size(); i++){
                EstimateItem eItem = quotations.get(i);
                if( i % 3 == 0 && i != 0){
                    EstimateItem item = new EstimateItem("ads");
                    adFilteredQuotations.add(item);
                }
                adFilteredQuotations.add(eItem);
            }
            //Ad placeholders after every third item
            adapter = new QuotationHistoryAdapter(adFilteredQuotations,adFilteredQuotations,this,this);
            recyclerView.setAdapter(adapter);
        }
        //Total Items
        totalLabel.setText(getString(R.string.results)+ " (" + quotations.size()+ ")");
    }

    /**
     * Works like showAllQuotations, but the repository query is limited to the given month and
     * year strings, and one of them may still be "00".
     */
    private void showFilteredQuotations(String month, String year){
        //Initialise
        quotations = new ArrayList<>(repository.listQuotationsByPeriod(companyId, month, year));
        //Get Ad Removed Status
        String rem_Ads = AppUtils.getNoAdsStatus(subscriptionId,subscriptionStatus);
        if(!rem_Ads.isEmpty()){
            //Normal - Without Ad's
            adapter = new QuotationHistoryAdapter(quotations,quotations,this,this);
            recyclerView.setAdapter(adapter);
        }
        else{
            //With Ad's
            ArrayList<EstimateItem> adFilteredQuotations = new ArrayList<>();
            // Follows the same placeholder rule as showAllQuotations, with one ads row before
            // indices 3, 6, 9 and so on, so fewer than 4 quotations get no ad rows.
            for(int i=0; i < quotations.size(); i++){
                EstimateItem eItem = quotations.get(i);
                if( i % 3 == 0 && i != 0){
                    EstimateItem item = new EstimateItem("ads");
                    adFilteredQuotations.add(item);
                }
                adFilteredQuotations.add(eItem);
            }
            //Ad placeholders after every third item
            adapter = new QuotationHistoryAdapter(adFilteredQuotations,adFilteredQuotations,this,this);
            recyclerView.setAdapter(adapter);
        }
        //Total Items
        totalLabel.setText(getString(R.string.results) + " (" + quotations.size() + ")");
    }

    /**
     * Only "00" for both values means no filter; any other pair, including one with a single "00",
     * uses the period query. For example, ("00","2020") is filtered and ("00","00") lists all.
     * Before any spinner selection both values are empty strings, which also take the filtered
     * path.
     */
    private void showQuotations(String month, String year){
        if(!month.equals("00") || !year.equals("00"))
            showFilteredQuotations(month,year);
        else
            showAllQuotations();
    }

    /**
     * Rebuilds both month lists and a new adapter on every year change; setting the adapter puts
     * the Spinner back on its first entry, All, so a year change reloads the list for the whole
     * year.
     */
    private void setupMonthSpinner(){
        //Set Data Source
        monthValues.clear();
        monthLabels.clear();

        monthLabels.add("All");
        monthLabels.add("Jan");
        monthLabels.add("Feb");
        monthLabels.add("Mar");
        monthLabels.add("Apr");
        monthLabels.add("May");
        monthLabels.add("Jun");
        monthLabels.add("Jul");
        monthLabels.add("Aug");
        monthLabels.add("Sep");
        monthLabels.add("Oct");
        monthLabels.add("Nov");
        monthLabels.add("Dec");

        // m runs from 0 to 12, giving 13 values that match the 13 labels; values below 10 get a
        // leading zero, so 0 becomes "00" and 12 stays "12".
        for (int m=0; m<=12; m++) {
            String temp;
            temp = (m < 10 ? "0" + m : "" + m);
            monthValues.add(temp);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,  R.layout.d_spinner_item_1, monthLabels);
        adapter.setDropDownViewResource(R.layout.s_spinner_item_1);
        monthSpinner.setAdapter(adapter);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMonth = "";
                // The value is looked up by position, so monthLabels and monthValues must keep the
                // same length and order.
                selectedMonth = monthValues.get(position);
                //Get Items
                showQuotations(selectedMonth, selectedYear);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    //Implement SearchListener
    private void setupSearchListener(SearchView search_View){
        // This listener is attached only in the no-ads branch of onCreateOptionsMenu, and the list
        // methods use the same status, so the adapter being filtered never holds ad rows.
        search_View.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, because
                // filtering already happens as the text changes.
                return false;
            }
            @Override
            public boolean onQueryTextChange(final String newText) {
                if(adapter != null) {
                    // Each text change, including clearing the box, passes the whole current query
                    // to the adapter's filter.
                    adapter.getFilter().filter(newText);
                }
                //Post Result
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        totalLabel.setText(getString(R.string.results) + " (" + adapter.getItemCount() + ")");
                    }
                }, 100);

                return false;
            }
        });
    }

    /**
     * Index 0 "00" means all years and takes its label from pro_common_all; the other years are
     * fixed entries, with labels and values kept in the same order.
     */
    private void setupYearSpinner(){
        //Set Data Source
        yearValues.clear();
        yearLabels.clear();

        yearValues.add("00");
        yearValues.add("2018");
        yearValues.add("2019");
        yearValues.add("2020");
        yearValues.add("2021");


        yearLabels.add(getString(R.string.pro_common_all));
        yearLabels.add("2018");
        yearLabels.add("2019");
        yearLabels.add("2020");
        yearLabels.add("2021");


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,  R.layout.d_spinner_item_1, yearLabels);
        adapter.setDropDownViewResource(R.layout.s_spinner_item_1);
        yearSpinner.setAdapter(adapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedYear = "";
                // Only the year is stored here; the list reloads through the month spinner's
                // selection once setupMonthSpinner replaces its adapter.
                selectedYear = yearValues.get(position);

                //Set Month Spinner
                setupMonthSpinner();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Reloads with the last stored month and year, so the chosen filter stays in place, and a new
     * adapter replaces the old one.
     */
    @Override
    public void onDataChanged() {
        //Get Items
        showQuotations(selectedMonth, selectedYear);
    }

    @Override
    public void onBackPressed() {
        // Back always opens NQuotation and finishes this screen, so it is not left on the back
        // stack under the new one.
        Intent intent = new Intent(getBaseContext(),NQuotation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // n_item is always hidden. Whether the search view or the purchase item shows depends on
        // the no-ads status, which matches the list's ad mode.
        getMenuInflater().inflate(R.menu.menu_new_search, menu);
        MenuItem n_item = menu.findItem(R.id.n_item);
        n_item.setVisible(false);
        MenuItem searchViewItem = menu.findItem(R.id.s_view);
        //Purchase Button
        MenuItem purchaseItem  = menu.findItem(R.id.s_item);

        //Ad Remove Status
        String rem_Ads_Status = AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus);
        if(!rem_Ads_Status.isEmpty()){
            searchViewItem.setVisible(true);
            purchaseItem.setVisible(false);

            // The search view opens expanded rather than iconified, but with its focus cleared.
            SearchView searchView  = (SearchView) searchViewItem.getActionView();
            searchView.setQueryHint("type here...");
            searchView.setFocusable(false);
            searchView.setIconified(false);
            searchView.clearFocus();

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // Links the view to this activity's searchable configuration, taken from
            // SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            setupSearchListener(searchView);
        }
        else{
            searchViewItem.setVisible(false);
            purchaseItem.setVisible(true);
        }

        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens NQuotation with the back animation but does not finish this activity, unlike
        // onBackPressed; the call still falls through to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getBaseContext(), NQuotation.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if(item.getItemId()  == R.id.s_item){
            Toast.makeText(MQuotation.this,"Purchase a Subscription for Search Quotation!", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
