/*
 * Builds a summary screen for the company id saved in the SCompany preferences: a two-column grid
 * of six count badges and a vertical list of recent quotations. loadBadges gathers quotation
 * counts and sums for today, this month and overall, plus client, product and saved-PDF counts,
 * and binds them to badgeList. loadQuotations reads recent quotations and, for users without
 * no-ads status, interleaves ad placeholder rows. Both RecyclerViews must have their views and
 * layout managers set in onCreate before these loaders run. Through RefreshListener, onDataChanged
 * reloads the quotation list.
 */
package com.talvaza.estimate.dashboard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.list.DashboardAdapter;
import app.dashboard.list.DashboardItem;
import app.database.EstimateDbHelper;
import app.estimate.item.EstimateItem;
import app.estimate.item.QuotationHistoryAdapter;
import app.pdf.list.PdfItem;
import app.pdf.list.RefreshListener;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Dashboard extends AppCompatActivity implements RefreshListener {

    //Declare
    String companyId;
    /**
     * The badge grid and the quotation list each pair a data list, an adapter and a layout
     * manager. Their adapters are created anew on every load rather than updated.
     */
    private DashboardAdapter badgeAdapter; // Adapter for badges list
    List<DashboardItem> badges; // List of badges
    private RecyclerView badgeList; // RecyclerView to show badges
    RecyclerView.LayoutManager badgeLayoutManager; // LayoutManager for RecyclerView (e.g., Grid)

    ArrayList<EstimateItem> quotationItems; // List of recent quotations
    RecyclerView quotationList; // RecyclerView for quotations
    QuotationHistoryAdapter quotationAdapter; // Adapter for quotation list
    RecyclerView.LayoutManager quotationLayoutManager; // LayoutManager for quotation RecyclerView

    /**
     * Subscription values are read in onCreate and used by the ad check and the report-access
     * check there.
     */
    String subId = "", subStatus = "";


    /**
     * Builds a new quotation adapter on each call and attaches it to quotationList. This is how
     * onDataChanged refreshes the list.
     */
    private void loadQuotations(String companyId) {
        EstimateDbHelper db;
        db = new EstimateDbHelper(this);
        quotationItems = new ArrayList<>(db.listRecentQuotations(companyId));

        // Subscription values are read again from preferences into locals that shadow the fields,
        // so this decision uses the values stored at call time.
        SharedPreferences sp = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String subId = sp.getString("user_Sub_Id", "");
        String subStatus = sp.getString("user_Sub_Status", "");

        if(!AppUtils.getNoAdsStatus(subId,subStatus).isEmpty()){
            // With no-ads status, the list is shown as read, and the same list is passed as both
            // adapter arguments.
            quotationAdapter = new QuotationHistoryAdapter(quotationItems,quotationItems,this, this);
            quotationList.setAdapter(quotationAdapter);
        }else{
            ArrayList<EstimateItem> quotationNewItems = new ArrayList<>();
            for (int i = 0; i < quotationItems.size(); i++) {
                EstimateItem item = quotationItems.get(i);

                // Insert an ad item after every 3 primary items
                if (i % 3 == 0 && i != 0) {
                    quotationNewItems.add(new EstimateItem("ads"));
                }
                quotationNewItems.add(item); // Add the primary item
            }
            quotationAdapter = new QuotationHistoryAdapter(quotationNewItems,quotationNewItems,this, this);
            quotationList.setAdapter(quotationAdapter);
        }


    }


    /**
     * Wraps each PDF found under parentFile in a PdfItem holding its name and path. A null
     * directory yields an empty list.
     */
    private List<PdfItem> listPdfFiles(File parentFile) {
        List<PdfItem> listPdf = new ArrayList<>();
        if (parentFile != null) {
            List<File> pdfFiles = findPdfFiles(parentFile);

            if (pdfFiles != null) {
                for (File f : pdfFiles) {
                    PdfItem pdfItem = new PdfItem();
                    pdfItem.setName(f.getName());
                    pdfItem.setPath(f.getPath());
                    listPdf.add(pdfItem);
                }
            }
        }
        return listPdf;
    }

    /**
     * Walks dir recursively, depth first, and collects the files whose names end in ".pdf". The
     * match is case-sensitive, so a name ending in ".PDF" is not collected.
     */
    private List<File> findPdfFiles(File dir) {
        List<File> pdfFiles = new ArrayList<File>();
        for (File f : dir.listFiles()) {
            if (f.isDirectory())
                pdfFiles.addAll(findPdfFiles(f));
            else {
                if (f.getName().endsWith(".pdf")) {
                    pdfFiles.add(f);
                }
            }
        }
        return pdfFiles;
    }

    /**
     * Formats the current time as a two-digit month, a slash and a four-digit year, using the
     * default locale and time zone. loadBadges passes this string to the by-date queries for the
     * monthly badge.
     */
    private String  currentMonthYear() {
        String pattern = "MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date now = new Date();
        String currentMonthYear = simpleDateFormat.format(now);
        return currentMonthYear;

    }

    /**
     * Works like currentMonthYear but puts the day first. It is used for the today badge.
     */
    private String  currentDate() {
        String pattern = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date now = new Date();
        String currentDate = simpleDateFormat.format(now);
        return currentDate;

    }

    /**
     * Counts the PDFs under the app-named folder in the app's external files directory. If that
     * path is not a directory, the count is 0.
     */
    private long countPdfFiles(){
        List<PdfItem> listPdf = new ArrayList<>();
        File destinationFile = new File(getExternalFilesDir(null) + "/"+getString(R.string.app_name));
        if (destinationFile.isDirectory()) {
            listPdf = new ArrayList<>(listPdfFiles(destinationFile));
            Collections.reverse(listPdf);
        }

        return listPdf.size();
    }

    /**
     * Queries every count and sum, then builds six badges in a fixed order. The first three are
     * today's, this month's and all quotations, each with a formatted amount. Products, clients
     * and PDFs follow with an empty amount. The string ids "1" to "6" follow that order.
     */
    private void loadBadges(String companyId) {

        badges = new ArrayList<>();

        EstimateDbHelper db = new EstimateDbHelper(this);

        long totalQua = db.countQuotationsByCompany(companyId);
        long dayQua = db.countQuotationsByDate(companyId, currentDate());
        // The month-year string goes to the same count method as the full date, so the today and
        // monthly badges differ only in the date string they pass.
        long monthQua = db.countQuotationsByDate(companyId, currentMonthYear());

        double totalQuaAmt = db.sumQuotationTotalByCompany(companyId);
        double dayQuaAmt = db.sumQuotationTotalByDate(companyId, currentDate());
        double monthQuaAmt = db.sumQuotationTotalByDate(companyId, currentMonthYear());

        long cliCount = db.countCvsByCompany(companyId);

        long proCount = db.countProductsByCompany(companyId);

        long pdfCount = countPdfFiles();

        // Each badge takes an id, an icon, a background, the count text, a title and an amount
        // string.
        badges.add(new DashboardItem("1", R.drawable.badge_quotation, R.drawable.dash_back_2, dayQua+""+"", getString(R.string.today_quotation), AppUtils.formatAmount(Double.valueOf(dayQuaAmt))));
        badges.add(new DashboardItem("2", R.drawable.badge_quotation, R.drawable.dash_back_5, monthQua+""+"", getString(R.string.monthly_quotation), AppUtils.formatAmount(Double.valueOf(monthQuaAmt))));
        badges.add(new DashboardItem("3", R.drawable.badge_quotation, R.drawable.dash_back_4, totalQua+""+"", getString(R.string.total_quotation), AppUtils.formatAmount(Double.valueOf(totalQuaAmt))));

        badges.add(new DashboardItem("4", R.drawable.badge_product, R.drawable.dash_back_1, proCount+""+"", getString(R.string.product), ""));

        badges.add(new DashboardItem("5", R.drawable.badge_client, R.drawable.dash_back_6, cliCount+""+"", getString(R.string.client), ""));

        badges.add(new DashboardItem("6", R.drawable.badge_pdf, R.drawable.dash_back_5, pdfCount+""+"", getString(R.string.pdf), ""));
        // Set up adapter for the badges list
        badgeAdapter = new DashboardAdapter(this, badges);
        badgeList.setAdapter(badgeAdapter);
    }


    /**
     * Called through RefreshListener. It reloads only the quotation list, so the badges keep the
     * values computed in onCreate.
     */
    @Override
    public void onDataChanged() {

        loadQuotations(companyId);
    }

    @Override
    public void onBackPressed() {

        // Back goes to NQuotation with a slide animation and finishes this activity.
        Intent intent = new Intent(getBaseContext(), NQuotation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dashboard);

        // Set up the ActionBar
        getSupportActionBar().setTitle(getString(R.string.dashboard));

        SharedPreferences sp = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String userId = sp.getString("user_Id", "");
        String muId = sp.getString("user_MUId", "");
        String company = sp.getString("user_Company", "");
        String name = sp.getString("user_Name", "");
        String email = sp.getString("user_Email", "");
        subId = sp.getString("user_Sub_Id", "");
        String subOId = sp.getString("user_Sub_OId", "");
        String subPMode = sp.getString("user_Sub_PMode", "");
        String subEDate = sp.getString("user_Sub_EDate", "");
        subStatus = sp.getString("user_Sub_Status", "");

        // Initialize DashboardItems
        badges = new ArrayList<>();
        // The grid layout manager must be set before loadBadges attaches its adapter, because a
        // RecyclerView without a layout manager lays out no items.
        badgeList = findViewById(R.id.badge_list);
        // Nested scrolling is turned off on both lists so they move with their enclosing scroll
        // container and do not scroll on their own.
        badgeList.setNestedScrollingEnabled(false);
        int spanCount = 2; // Two columns for grid layout
        badgeLayoutManager = new GridLayoutManager(this, spanCount);
        badgeList.setLayoutManager(badgeLayoutManager); // Set layout manager

        SharedPreferences settings = getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        companyId = settings.getString("comId", "");
        loadBadges(companyId);

        quotationItems = new ArrayList<>();
        // quotationList must be looked up before loadQuotations runs, because that method sets its
        // adapter.
        quotationList = findViewById(R.id.quo_list);
        quotationList.setNestedScrollingEnabled(false);
        quotationLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        quotationList.setLayoutManager(quotationLayoutManager);
        loadQuotations(companyId);

        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A non-empty no-ads status hides the ad container, even though the ad request above has
        // already been sent.
        if(!AppUtils.getNoAdsStatus(subId,subStatus).isEmpty()){
            LinearLayout linearLayout = findViewById(R.id.lin_ads);
            linearLayout.setVisibility(View.GONE);
        }

        LinearLayout linHome = findViewById(R.id.lin_bttm_home);
        LinearLayout linClient = findViewById(R.id.lin_bttm_client);
        LinearLayout linProduct = findViewById(R.id.lin_bttm_product);
        LinearLayout linQuotation = findViewById(R.id.lin_bttm_quotation);
        LinearLayout linReport = findViewById(R.id.lin_bttm_report);

        linHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), NQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MCliVen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MProduct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen opens only for a non-empty access status. Otherwise the
                // upgrade message appears as a long toast.
                if(!AppUtils.getAccessStatus(subId,subStatus).isEmpty()){
                    Intent intent = new Intent(getBaseContext(), MReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                }else{
                    Toast.makeText(Dashboard.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button mirrors onBackPressed, and any other item falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            // Go back to the quotation screen
            Intent intent = new Intent(getBaseContext(), NQuotation.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
