/*
 * Screen listing the clients and vendors of the company id stored in shared preferences, with a
 * bottom bar to other screens, an ad banner and an options menu for new entries. onCreate reads
 * the session and the company id, then loads rows from the local database into a RecyclerView.
 * Unless the subscription removes ads, an ad placeholder goes in after every three entries.
 * Strings returned by AppUtils decide by their emptiness whether ads show, whether reports open
 * and whether search is configured. Back, home and the menu start other activities rather than
 * finishing this one.
 */
package com.talvaza.estimate.master.cliven.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;
import app.client.list.ClientAdapter;
import app.client.list.ClientItem;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class MCliVen extends AppCompatActivity {
    //Delcare Variable
    EstimateDbHelper dbHelper;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the entries read for the current company; when ads are shown, the adapter gets a
     * separate list with placeholders added instead.
     */
    private List<ClientItem> clientList;
    private ClientAdapter clientAdapter;
    /**
     * Each value is empty when its preference is absent, and an empty comId is treated by the
     * new-entry menu as having no company.
     */
    String comId = "", userId = "", userMuId = "", subId = "", subStatus = "";

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; the quotation screen opens on top
        // of it with a right-side transition.
        Intent intent = new Intent(getBaseContext(), NQuotation.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_manage_client_vendor);
        getSupportActionBar().setTitle(getString(R.string.pro_cli_ven));

        // subId and subStatus read here drive every ad, report and search decision below.
        SharedPreferences settings = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = settings.getString("user_Id", "");
        userMuId = settings.getString("user_MUId", "");
        settings.getString("user_Company", "");
        settings.getString("user_Name", "");
        settings.getString("user_Email", "");
        subId = settings.getString("user_Sub_Id", "");
        settings.getString("user_Sub_OId", "");
        settings.getString("user_Sub_PMode", "");
        settings.getString("user_Sub_EDate", "");
        subStatus = settings.getString("user_Sub_Status", "");
        // Without a stored MU id, the user's own id is used.
        if (userMuId.equals("")) {
            userMuId = userId;
        }

        RelativeLayout relMain = (RelativeLayout) findViewById(R.id.rel_main);

        //Assign DB object
        dbHelper = new EstimateDbHelper(this);

        SharedPreferences companySettings = getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        // comId must be read before loadClients, because its query filters on this value.
        comId = companySettings.getString("comId", "");

        recyclerView = (RecyclerView) findViewById(R.id.cli_ven_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loadClients();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_id));
        mAdView.loadAd(adRequest);
        // The banner request is made in every case, and its container is hidden when
        // getNoAdsStatus returns a non-empty string.
        if (!AppUtils.getNoAdsStatus(subId, subStatus).isEmpty()) {
            LinearLayout linAds = (LinearLayout) findViewById(R.id.lin_ads);
            linAds.setVisibility(View.GONE);
        }

        LinearLayout linBttmHome = (LinearLayout) findViewById(R.id.lin_bttm_home);
        LinearLayout linBttmClient = (LinearLayout) findViewById(R.id.lin_bttm_client);
        LinearLayout linBttmProduct = (LinearLayout) findViewById(R.id.lin_bttm_product);
        LinearLayout linBttmQuotation = (LinearLayout) findViewById(R.id.lin_bttm_quotation);
        LinearLayout linBttmReport = (LinearLayout) findViewById(R.id.lin_bttm_report);

        linBttmHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), NQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        // The client tab is this screen, so its click does nothing.
        linBttmClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        linBttmProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MProduct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linBttmQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MQuotation.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linBttmReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports open only when getAccessStatus returns a non-empty string; otherwise an
                // upgrade message is shown.
                if (!AppUtils.getAccessStatus(subId, subStatus).isEmpty()) {
                    Intent intent = new Intent(getBaseContext(), MReport.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                } else {
                    Toast.makeText(MCliVen.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();

                }
            }
        });

        CardView cBottomClient = (CardView) findViewById(R.id.c_bttm_client);
        // Gives the client tab card a 4 dp margin on every side, converted to pixels for the
        // screen density; at density 1.5 that is 6 px, and requestLayout applies it.
        int dpWidthInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) cBottomClient.getLayoutParams();
        mlp.setMargins(dpWidthInPx, dpWidthInPx, dpWidthInPx, dpWidthInPx);
        cBottomClient.requestLayout();

    }

    private void loadClients() {
        SQLiteDatabase dbClient = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM manage_cv WHERE com_id = ?";
        Cursor cursor = dbClient.rawQuery(selectQuery, new String[]{comId});
        // The rows are counted first, so no adapter is set when the company has none and the list
        // stays empty; the cursor is closed before dbHelper reads the rows again.
        int rows = cursor.getCount();
        cursor.close();
        if (rows > 0) {
            clientList = dbHelper.listCvsByCompany(comId);
            clientList = new ArrayList<ClientItem>(clientList);

            // An empty no-ads status means ads are shown inside the list.
            if (AppUtils.getNoAdsStatus(subId, subStatus).isEmpty()) {
                final ArrayList<ClientItem> listWithAds = new ArrayList<>();
                for (int i = 0; i < clientList.size(); i++) {
                    final ClientItem clientItem = clientList.get(i);
                    // A placeholder goes before every third client after the first. Seven clients
                    // give C0 C1 C2 ad C3 C4 C5 ad C6, which is nine entries, and an ad never ends
                    // the list.
                    if (i % 3 == 0 && i != 0) {
                        listWithAds.add((new ClientItem("ads")));
                    }
                    listWithAds.add(clientItem);
                }

                // This adapter gets the mixed list, so its positions do not match the indices in
                // clientList.
                clientAdapter = new ClientAdapter(this, listWithAds);
                recyclerView.setAdapter(clientAdapter);
            } else {
                clientAdapter = new ClientAdapter(this, clientList);
                recyclerView.setAdapter(clientAdapter);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_search, menu);
        final MenuItem searchViewItem = menu.findItem(R.id.s_view);
        final MenuItem searchItem = menu.findItem(R.id.s_item);
        searchItem.setVisible(false);

        // planFlag is true when getPlanFlag returns an empty string.
        boolean planFlag = AppUtils.getPlanFlag(subId, subStatus).isEmpty();

        // Both search entries are hidden here whatever the plan, and the search view is still
        // configured below when planFlag is false.
        searchViewItem.setVisible(false);
        searchItem.setVisible(false);

        if (!planFlag) {
            final SearchView searchView = (SearchView) searchViewItem.getActionView();
            searchView.setQueryHint("type here...");
            // setIconified(false) expands the view, and clearFocus then keeps it from taking input
            // focus at once.
            searchView.setFocusable(false);
            searchView.setIconified(false);
            searchView.clearFocus();

            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            // The search settings come from this activity's own searchable metadata.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));

            setupSearchListener(searchView);
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // These are separate checks rather than else-if, and every selection also reaches super,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getBaseContext(), NQuotation.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if (item.getItemId() == R.id.s_item) {
            Toast.makeText(this, "Purchase a Subscription for Search Client!", Toast.LENGTH_LONG).show();
        }
        if (item.getItemId() == R.id.n_item) {
            // Adding a client needs a company id, so without one the user is sent to create a
            // company first.
            if (comId.isEmpty()) {
                Toast.makeText(this, "Please add a company to access all the functionality of the application.", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getBaseContext(), NUCompany.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Intent intent = new Intent(MCliVen.this, NUClient.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupSearchListener(SearchView searchView) {
        // Both callbacks return false, which leaves submit and text changes to the SearchView's
        // default handling; the list is not filtered here.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

}
