/*
 * Screen listing the users kept in the local database, with search and a bottom navigation bar.
 * onCreate reads the session from the "App_Session" preferences into fields, sets up the
 * RecyclerView, fills it through loadUsers and wires the bottom bar. loadUsers stores the full
 * list in users and shows it either as is or with an "ads" placeholder before every third user.
 * The subscription fields decide three things: whether reports open, whether placeholders appear
 * and whether search is live or locked. Search filters the stored users list, not the adapter's
 * list, so its results never hold placeholders.
 */
package com.talvaza.estimate.master.user.activity;

import android.app.SearchManager;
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
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.EstimateDbHelper;
import app.user.User;
import app.user.UserAdapter;
import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.report.activity.MReport;

import java.util.ArrayList;
import java.util.List;

public class MUser extends AppCompatActivity {

    RecyclerView.LayoutManager layoutManager;
    UserAdapter userAdapter;
    String userId = "", mUserId = "";
    /**
     * Set in onCreate, before the menu is built; the AppUtils checks count access as granted only
     * when they return a non-empty string.
     */
    String subscriptionId = "", subscriptionStatus = "";

    /**
     * Full user list without placeholders; it stays null when loadUsers finds no manage_user rows,
     * and the search listener checks for that.
     */
    List<User> users;
    EstimateDbHelper dbHelper;
    ProgressBar progressBar;
    RecyclerView userList;
    /**
     * Back opens NQuotation instead; super is not called, so this activity is not finished by
     * Back.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), NQuotation.class));
        overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.a_m_user);

        getSupportActionBar().setTitle(getString(R.string.pro_user));

        RelativeLayout relMain;

        LinearLayout linHome,linClient,linProduct,linQuotation,linReport;

        // A missing key yields an empty string, so the id and subscription fields are never null.
        SharedPreferences appPre = getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = appPre.getString("user_Id", "");
        mUserId = appPre.getString("user_MUId", "");
        String userCompany = appPre.getString("user_Company", "");
        String userName = appPre.getString("user_Name", "");
        String userEmail = appPre.getString("user_Email", "");
        subscriptionId = appPre.getString("user_Sub_Id", "");
        String subscriptionOId = appPre.getString("user_Sub_OId", "");
        String subscriptionPMode = appPre.getString("user_Sub_PMode", "");
        String subscriptionEDate = appPre.getString("user_Sub_EDate", "");
        subscriptionStatus = appPre.getString("user_Sub_Status", "");

        //Database
        dbHelper = new EstimateDbHelper(this);

        progressBar = findViewById(R.id.prg_bar);
        relMain = findViewById(R.id.rel_main);

        userList = findViewById(R.id.user_list);
        userList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        userList.setLayoutManager(layoutManager);
        // Loading runs synchronously on the main thread below, so the progress bar is hidden
        // straight away.
        progressBar.setVisibility(View.GONE);
        userList.setVisibility(View.VISIBLE);

        // When the two session ids differ, userId goes on to listUsers; otherwise an empty string
        // is passed in its place.
        if(!mUserId.equals(userId)) {
            loadUsers(mUserId,userId);
        }else {
            loadUsers(mUserId,"");
        }

        //BottomBarNavigation
        linHome = findViewById(R.id.lin_bttm_home);
        linClient = findViewById(R.id.lin_bttm_client);
        linProduct = findViewById(R.id.lin_bttm_product);
        linQuotation = findViewById(R.id.lin_bttm_quotation);
        linReport = findViewById(R.id.lin_bttm_report);

        linHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), NQuotation.class));
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), MCliVen.class));
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), MProduct.class));
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), MQuotation.class));
                overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
            }
        });

        linReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports open only when getAccessStatus returns a non-empty string; otherwise a
                // long toast asks the user to upgrade.
                if(!AppUtils.getAccessStatus(subscriptionId, subscriptionStatus).isEmpty()){
                    startActivity(new Intent(getBaseContext(), MReport.class));
                    overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                }else{
                    Toast.makeText(MUser.this, getString(R.string.active_upgrade), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Only fills the list when manage_user has at least one row for mUId; with zero rows, users
     * stays null and no adapter is set.
     */
    private void loadUsers(String mUId, String uId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String getUser = "SELECT * FROM manage_user WHERE m_u_id = ?";
        Cursor cursor = db.rawQuery(getUser, new String[]{mUId});
        // The count is taken and the cursor closed before listUsers runs, so this query is used
        // only as an existence check.
        int count = cursor.getCount();
        cursor.close();

        if(count > 0) {
            users = new ArrayList<User>(dbHelper.listUsers(mUId,uId));
            if(!AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus).isEmpty()) {
                userAdapter = new UserAdapter(MUser.this, users);
                userList.setAdapter(userAdapter);
            }else{
                // Worked example: 7 users give u0 u1 u2 ads u3 u4 u5 ads u6, which is 9 items; x
                // != 0 keeps a placeholder off the front, and none is added after the last user.
                ArrayList<User> usersWithAds = new ArrayList<User>();
                for (int x = 0; x < users.size(); x++) {
                    User item = users.get(x);
                    if ((x % 3) == 0 && x !=0) {
                        usersWithAds.add(new User("ads"));
                    }
                    usersWithAds.add(item);
                }
                userAdapter = new UserAdapter(MUser.this, usersWithAds);
                userList.setAdapter(userAdapter);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_search, menu);
        MenuItem searchItem = menu.findItem(R.id.s_view);
        MenuItem lockedSearchItem = menu.findItem(R.id.s_item);

        // Uses the same no-ads check as loadUsers, so live search and the ad-free list come
        // together.
        if(!AppUtils.getNoAdsStatus(subscriptionId, subscriptionStatus).isEmpty()) {
            searchItem.setVisible(true);
            lockedSearchItem.setVisible(false);

            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint("type here...");
            searchView.setFocusable(false);
            // Expanded but unfocused: setIconified(false) opens the field, and clearFocus stops it
            // taking focus as the menu appears.
            searchView.setIconified(false);
            searchView.clearFocus();

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves the submit to SearchView's default handling;
                    // filtering happens only as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (users != null) {
                        // the users whose name, email or mobile holds the query
                        ArrayList<User> found = new ArrayList<User>();
                        for (User user : users) {
                            // Name, email and mobile are joined with spaces and compared
                            // case-insensitively to the trimmed query; for example " ABC " matches
                            // a name "abc traders". An empty query matches every user.
                            if ((user.getName() + " " + user.getEmail() + " " + user.getMobile()).toLowerCase().contains(newText.trim().toLowerCase())) {
                                found.add(user);
                            }
                        }
                        // A new adapter is built on each change, so clearing the query shows the
                        // full list again, but without ad placeholders.
                        userAdapter = new UserAdapter(MUser.this, found);
                        userList.setAdapter(userAdapter);
                    }
                    return false;
                }
            });
        }else{
            searchItem.setVisible(false);
            lockedSearchItem.setVisible(true);
        }
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getBaseContext(), NQuotation.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        if (item.getItemId() == R.id.s_item) {
            // Tapping the locked search item only shows this toast.
            Toast.makeText(this, "Purchase a Subscription for Search user!",Toast.LENGTH_LONG).show();
        }

        if (item.getItemId() == R.id.n_item) {
            startActivity(new Intent(MUser.this, NUUser.class));
            overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
        }

        // Every item, handled here or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
