/*
 * Lists the companies that belong to the current account owner and controls who may add another
 * company. The owner id is read from the session preferences and falls back to the user id. A row
 * count query on manage_company sets companyCount, which then gates the "new" menu action by
 * permission, subscription limit and access status. For accounts that are not ad-free, the list
 * has ad placeholder entries inserted into it. When the company adapter reports a result through
 * ResultListener, the other per-company tables and the sync preferences are wiped, and the app
 * sync screen is opened. The SyncListener callbacks have empty bodies.
 */
package com.talvaza.estimate.master.company.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultListener;
import app.company.list.Company;
import app.company.list.CompanyAdapter;
import app.database.EstimateDbHelper;
import app.sync.ui.CompanySync;
import app.sync.ui.SyncListener;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.talvaza.estimate.subscription.activity.Subscription;
import com.talvaza.estimate.sync.activity.MAppSync;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class MCompany extends AppCompatActivity implements ResultListener, SyncListener {
    String userId = "", muId = "";
    String companyName = "";
    String subId = "", subStatus = "";
    ProgressBar progressBar;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    List<Company> companies;
    CompanyAdapter companyAdapter;
    /**
     * Holds the number of manage_company rows for muId, and it gates the new-company action in
     * onOptionsItemSelected.
     */
    int companyCount;
    EstimateDbHelper dbHelper;

    /**
     * Counts the owner's companies and, when there is at least one, builds the adapter; with none,
     * no adapter is set and the list stays empty.
     */
    private void loadCompanies() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cur = sqLiteDatabase.rawQuery("SELECT * FROM manage_company WHERE m_u_id = ?", new String[]{muId});
        // companyCount is assigned only when rows exist, so a zero result keeps its previous
        // value, which is 0 on the first load.
        if (cur != null && cur.getCount() > 0)
            companyCount = cur.getCount();
        if (cur != null) {
            cur.close();
        }
        if (companyCount > 0) {
            companies = new ArrayList<>(dbHelper.listCompanies(muId, companyName));
            // A non-empty no-ads status shows the plain list; an empty status goes to the branch
            // that mixes in ad placeholders.
            if (!AppUtils.getNoAdsStatus(subId, subStatus).isEmpty()) {
                companyAdapter = new CompanyAdapter(MCompany.this, companies, MCompany.this);
                recyclerView.setAdapter(companyAdapter);
            } else {
                // Insert an ad placeholder before every third company
                List<Company> companyList = new ArrayList<>();
                for (int i = 0; i < companies.size(); i++) {
                    Company company = companies.get(i);
                    // With seven companies, entries go in before indexes 3 and 6, giving C0 C1 C2
                    // ad C3 C4 C5 ad C6, which is nine items.
                    if (i % 3 == 0 && i != 0) {
                        Company adCompany = new Company("ads");
                        companyList.add(adCompany);
                    }
                    companyList.add(company);
                }
                companyAdapter = new CompanyAdapter(MCompany.this, companyList, MCompany.this);
                recyclerView.setAdapter(companyAdapter);
            }
        } else {
            // companies becomes an empty list so that later code never meets null, but no adapter
            // is attached in this case.
            companies = new ArrayList<>();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), NQuotation.class));
        overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_manage_company);
        getSupportActionBar().setTitle(getString(R.string.pro_company));
        dbHelper = new EstimateDbHelper(this);
        // The activity is passed for both arguments, and the created object is not kept in a
        // field.
        new CompanySync(this, this);
        SharedPreferences sp = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = sp.getString("user_Id", "");
        muId = sp.getString("user_MUId", "");
        companyName = sp.getString("user_Company", "");
        subId = sp.getString("user_Sub_Id", "");
        subStatus = sp.getString("user_Sub_Status", "");
        // An empty owner id means the signed-in user is the owner, so later queries and the
        // permission check in onOptionsItemSelected use userId.
        if(muId.equals(""))
            muId = userId;
        RelativeLayout mainRel = (RelativeLayout) findViewById(R.id.rel_main);
        progressBar = (ProgressBar) findViewById(R.id.prg_bar);
        recyclerView = (RecyclerView) findViewById(R.id.company_history);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        loadCompanies();

        // The banner is always initialised and loaded, and only its container is hidden below for
        // ad-free accounts.
        AdView mAdView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        mAdView.loadAd(adRequest);

        if (!AppUtils.getNoAdsStatus(subId, subStatus).isEmpty()) {
            LinearLayout adsLayout = findViewById(R.id.lin_ads);
            adsLayout.setVisibility(View.GONE);
        }

        LinearLayout bttmHome = findViewById(R.id.lin_bttm_home);
        LinearLayout bttmClient = findViewById(R.id.lin_bttm_client);
        LinearLayout bttmProduct = findViewById(R.id.lin_bttm_product);
        LinearLayout bttmQuotation = findViewById(R.id.lin_bttm_quotation);
        LinearLayout bttmReport = findViewById(R.id.lin_bttm_report);

        bttmHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), NQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        bttmClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MCliVen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        bttmProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MProduct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        bttmQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        bttmReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports open only when the access status is non-empty; otherwise a long toast
                // asks the user to upgrade.
                if (!AppUtils.getAccessStatus(subId, subStatus).isEmpty()) {
                    Intent intent = new Intent(getBaseContext(), MReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                } else {
                    Toast t = Toast.makeText(MCompany.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG);
                    t.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_search, menu);
        MenuItem searchItem = menu.findItem(R.id.s_item);
        MenuItem nItem = menu.findItem(R.id.n_item);
        // Only the "new" item stays visible, and onOptionsItemSelected handles it.
        searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getBaseContext(), NQuotation.class));
            overridePendingTransition(R.anim.right_out, R.anim.right_in);
        }
        if (item.getItemId() == R.id.n_item) {
            // The owner may always add, while other users need a non-zero "new" permission on
            // "company".
            if (muId.equals(userId) || dbHelper.getPermissionStatus(userId, "company", "new") != 0) {
                // With a limit of 3, a count of 2 may go on, while a count of 3 gets the too-many
                // toast.
                if (companyCount < AppUtils.getDeviceLimit(subId, subStatus)) {
                    Intent intent;
                    // The first company can always be created; a second or later one needs a
                    // non-empty access status, or else the subscription screen opens after a
                    // toast.
                    if (companyCount >= 1) {
                        if (!AppUtils.getAccessStatus(subId, subStatus).isEmpty()) {
                            intent = new Intent(MCompany.this, NUCompany.class);
                        } else {
                            CustomToast.createStyledToast(MCompany.this, getString(R.string.pro_cu_pmsg), CustomToast.defaultDuration, 2).show();
                            intent = new Intent(getBaseContext(), Subscription.class);
                        }
                    } else
                        intent = new Intent(MCompany.this, NUCompany.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                } else {
                    CustomToast.createStyledToast(MCompany.this, getString(R.string.pro_tm_pmsg), CustomToast.defaultDuration, 2).show();
                }
            } else {
                CustomToast.createStyledToast(this, getString(R.string.pro_ca_pmsg), CustomToast.defaultDuration, 2).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The sync progress callbacks required by SyncListener are all no-ops on this screen.
     */
    @Override
    public void onPermissionsSynced(String message) {

    }

    @Override
    public void onSyncStatus(String message) {

    }

    @Override
    public void onDataSynced(String message) {

    }

    @Override
    public void onSyncMessage(String message) {

    }

    @Override
    public void onLogoSynced(String message) {

    }

    @Override
    public void onSyncFinished(String message) {

    }

    /**
     * Called through ResultListener; the response text is not read, and the call only triggers the
     * reset-and-sync sequence.
     */
    @Override
    public void onResult(String response) {
        // The sync preferences are cleared along with the tables below, so the sync screen begins
        // with no stored sync state.
        SharedPreferences spForSync = getSharedPreferences("AppDataSync", MODE_PRIVATE);
        SharedPreferences.Editor editor = spForSync.edit();
        editor.clear();
        editor.apply();
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Products, clients, quotations and quotation lines are emptied, but manage_company is
        // kept, so the company list itself survives.
        sqLiteDatabase.delete("manage_product", null, null);
        sqLiteDatabase.delete("manage_cv", null, null);
        sqLiteDatabase.delete("manage_quotation", null, null);
        sqLiteDatabase.delete("quotation_product", null, null);
        sqLiteDatabase.close();
        // The list is hidden behind the progress bar while the sync screen is launched.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        //The newly selected company's data comes through the sync
        startActivity(new Intent(getBaseContext(), MAppSync.class));
        overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
    }
}
