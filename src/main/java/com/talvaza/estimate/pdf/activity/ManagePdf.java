/*
 * Shows the PDF files found under an app-named folder in the app's external files directory as a
 * scrolling list, with a results count above it and a bottom bar that opens other screens.
 * setupRecyclerView walks the folder recursively, turns each file into a PdfItem, reverses the
 * order and hands the list to PdfListAdapter. The adapter calls back through onDataChanged, which
 * repeats that whole rebuild from disk. Two session values, subId and subStatus, are read from
 * shared preferences in onCreate and passed to AppUtils to decide whether ad rows are mixed into
 * the list, whether the banner is hidden, whether search works and whether the report tab opens.
 */
package com.talvaza.estimate.pdf.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.list.PdfItem;
import app.pdf.list.PdfListAdapter;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagePdf extends AppCompatActivity implements RefreshListener {

    /**
     * Replaced by every rebuild; the search listener filters whichever adapter is current when the
     * text changes.
     */
    private PdfListAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TextView totalItemText;
    /**
     * Static, so it is shared by every instance of this screen and overwritten by each rebuild; it
     * holds only real files, never ad rows, which is why the count is taken from it.
     */
    static List<PdfItem> pdfFiles;
    /**
     * Filled in onCreate from the session before setupRecyclerView and the menu read them.
     */
    String subId="", subStatus="";

    //Load Pdf
    private List<PdfItem> buildPdfList(File targetDir) {
        // Returns an empty list for a null folder; otherwise one PdfItem per file from the
        // recursive walk, carrying the file name and full path, in walk order.
        List<PdfItem> pdfList = new ArrayList<>();
        if (targetDir != null) {
            List<File> files = listPdfFiles(targetDir);
            if (files == null) {
                return pdfList;
            }
            for (File file : files) {
                PdfItem temp = new PdfItem();
                temp.setName(file.getName());
                temp.setPath(file.getPath());
                pdfList.add(temp);
            }
        }
        return pdfList;
    }
    /**
     * Depth-first: a subfolder's PDFs are added where the subfolder appears in listFiles order,
     * which the platform does not sort. The suffix match is case-sensitive, so a file named X.PDF
     * is left out.
     */
    private List<File> listPdfFiles(File targetDir) {
        List<File> result = new ArrayList<>();
        for (File file : targetDir.listFiles()) {
            if (file.isDirectory())
                result.addAll(listPdfFiles(file));
            else if (file.getName().endsWith(".pdf"))
                result.add(file);
        }
        return result;
    }

    //Set Up Recycler View
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The folder is the external files directory plus the app_name string; if it does not
        // exist or is a plain file, the list is simply empty.
        File targetDir = new File(this.getExternalFilesDir(null) + "/" + getString(R.string.app_name));
        if (targetDir.isDirectory()) {
            pdfFiles = new ArrayList<>(buildPdfList(targetDir));
            // Reverses the walk order: with files a, b, c found in that order, the list shows c,
            // b, a.
            Collections.reverse(pdfFiles);
        } else {
            pdfFiles = new ArrayList<>();
        }

        // A non-empty result from getNoAdsStatus takes the ad-free path, and the adapter gets the
        // file list unchanged.
        if (!AppUtils.getNoAdsStatus( subId, subStatus ).isEmpty()) {
            adapter = new PdfListAdapter(pdfFiles, pdfFiles, this, this);
            recyclerView.setAdapter(adapter);
        } else {
            // Insert an ad placeholder before every third item
            List<PdfItem> pdfsWithAds = new ArrayList<>();
            // Worked example: seven files at k = 0..6 get an ad row before k = 3 and k = 6, giving
            // nine rows: f0 f1 f2 ad f3 f4 f5 ad f6. No ad comes first or last, and fewer than
            // four files get none.
            for (int k = 0; k < pdfFiles.size(); k++) {
                PdfItem d = pdfFiles.get(k);
                if ((k % 3 == 0) && (k != 0)) {
                    pdfsWithAds.add(new PdfItem("ads"));
                    pdfsWithAds.add(d);
                } else {
                    pdfsWithAds.add(d);
                }
            }
            adapter = new PdfListAdapter(pdfsWithAds, pdfsWithAds, this, this);
            recyclerView.setAdapter(adapter);
        }
        // The count comes from pdfFiles, so ad rows are not counted: the seven-file example shows
        // 7, not 9.
        totalItemText.setText(getString(R.string.results) + " (" + pdfFiles.size() + ")");
    }

    //Search Pdf(s)
    private void setupSearchListener(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering happens as
                // the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) {
                    // Filter.filter runs asynchronously and publishes its result later, so the
                    // count cannot be read right after this call.
                    adapter.getFilter().filter(s);
                }
                // Gives the filter 100 ms to publish before reading the count. This listener is
                // only installed on the ad-free path, so the adapter holds no ad rows and
                // getItemCount equals the number of matching files.
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        totalItemText.setText(getString(R.string.results) + " (" + adapter.getItemCount() + ")");
                    }
                }, 100);
                return false;
            }
        });
    }

    // Refresh List
    @Override
    public void onDataChanged() {
        // Rebuilds everything from disk, including a new layout manager and adapter, so a change
        // reported by the adapter shows up with a fresh count; the new adapter starts unfiltered.
        setupRecyclerView();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished; back starts the quotation screen on
        // top of it with a slide-from-left animation.
        Intent a = new Intent(getBaseContext(), NQuotation.class);
        startActivity(a);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // When Create Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pdf_file);

        // Only subId and subStatus are kept in fields, and they must be set before
        // setupRecyclerView and before the menu is built, since both pass them to AppUtils.
        SharedPreferences settingAppSession = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String uId = settingAppSession.getString("user_Id", "");
        String uMUId = settingAppSession.getString("user_MUId", "");
        String uCompany = settingAppSession.getString("user_Company", "");
        String uName = settingAppSession.getString("user_Name", "");
        String uEmail = settingAppSession.getString("user_Email", "");
        subId = settingAppSession.getString("user_Sub_Id", "");
        String subOId = settingAppSession.getString("user_Sub_OId", "");
        String subPaymode = settingAppSession.getString("user_Sub_PMode", "");
        String subExpDate = settingAppSession.getString("user_Sub_EDate", "");
        subStatus = settingAppSession.getString("user_Sub_Status", "");

        ActionBar actionBar = getSupportActionBar();
        // Needs a theme that supplies an action bar, since getSupportActionBar returns null
        // otherwise.
        actionBar.setTitle( getString(R.string.mng_pdf) );

        // Must be found before setupRecyclerView, which writes the results count into it.
        totalItemText = (TextView) findViewById(R.id.total_item);
        setupRecyclerView();

        LinearLayout lay_Home = (LinearLayout) findViewById(R.id.lin_bttm_home);
        LinearLayout lay_Quotation = (LinearLayout) findViewById(R.id.lin_bttm_quotation);
        LinearLayout lay_Client = (LinearLayout) findViewById(R.id.lin_bttm_client);
        LinearLayout lay_Product = (LinearLayout) findViewById(R.id.lin_bttm_product);
        LinearLayout lay_Report = (LinearLayout) findViewById(R.id.lin_bttm_report);

        // Each bottom-bar tab starts its screen with the same slide-up pair of animations; none of
        // the handlers finishes this screen, so it stays beneath.
        lay_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tabQuotation = new Intent(getBaseContext(), NQuotation.class);
                startActivity(tabQuotation);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        lay_Quotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tabQuotation = new Intent(getBaseContext(), MQuotation.class);
                startActivity(tabQuotation);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        lay_Client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tabClient = new Intent(getBaseContext(), MCliVen.class);
                startActivity(tabClient);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        lay_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tabProduct = new Intent(getBaseContext(), MProduct.class);
                startActivity(tabProduct);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        lay_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report tab opens only when getAccessStatus returns a non-empty string;
                // otherwise a long toast shows the upgrade message.
                if(!AppUtils.getAccessStatus( subId, subStatus ).isEmpty()) {
                    Intent rptClients = new Intent(getBaseContext(), MReport.class);
                    startActivity(rptClients);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                } else {
                    Toast.makeText(ManagePdf.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Ads Module
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        // The banner is requested in every case; on the ad-free path its container is then hidden,
        // not removed.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Hide Ads Layout
        if (!AppUtils.getNoAdsStatus( subId, subStatus ).isEmpty()) {
            LinearLayout layAds = (LinearLayout) findViewById(R.id.lin_ads);
            layAds.setVisibility(View.GONE);
        }
    }

    // Action Bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds both a SearchView item and a plain search item; one of them is shown,
        // chosen by the same getNoAdsStatus check used for the list.
        getMenuInflater().inflate(R.menu.menu_new_search, menu);

        MenuItem m_sView = menu.findItem(R.id.s_view);
        MenuItem m_sItem = menu.findItem(R.id.s_item);

        if (!AppUtils.getNoAdsStatus( subId, subStatus ).isEmpty()) {
            m_sView.setVisible(true);
            m_sItem.setVisible(false);
            SearchView s_Search = (SearchView) m_sView.getActionView();
            s_Search.setQueryHint("type here...");
            s_Search.setFocusable(false);
            // Expanded, then unfocused by clearFocus below, so the box is open without raising the
            // keyboard when the screen appears.
            s_Search.setIconified(false);
            s_Search.clearFocus();

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            s_Search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            setupSearchListener(s_Search);
        } else {
            m_sView.setVisible(false);
            // Without the ad-free status the plain item stands in, and tapping it only shows a
            // toast from onOptionsItemSelected.
            m_sItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up in the action bar goes to the quotation screen, just like the back button.
        if (id == android.R.id.home) {
            Intent rptClients = new Intent(getBaseContext(), NQuotation.class);
            startActivity(rptClients);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if (id == R.id.s_item) {
            Toast.makeText(ManagePdf.this, "Purchase a Subscription for Search Pdf!", Toast.LENGTH_LONG).show();
        }
        // Both branches fall through to the superclass, so its return value is the result.
        return super.onOptionsItemSelected(item);
    }
}
