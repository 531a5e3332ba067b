/*
 * Provides one screen that creates a new sub-user or edits an existing one, driven by an optional
 * "luId" intent extra; an empty userId means add mode. Startup runs loadUser (edit only), then
 * loadCompanies, then loadPermissions, filling the form, a checkable company list and a permission
 * list from the local database. On submit the fields are validated, the checked companies are
 * packed into a comma string and the permissions are serialized by the permission store, then
 * posted to the server. A successful reply writes the user and its permission rows to the local
 * database and returns to the MUser screen.
 */
package com.talvaza.estimate.master.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.global.Environment;
import com.google.android.material.snackbar.Snackbar;

import app.database.EstimateDbHelper;
import app.company.list.Company;
import app.company.list.ResponseParser;
import app.menu.MenuAdapter;
import app.menu.OnItemCheckedListener;
import app.user.User;
import app.permission.PermissionAdapter;
import app.permission.PermissionItem;
import app.permission.SubPermissionItem;
import app.permission.store.PermissionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class NUUser extends AppCompatActivity implements OnItemCheckedListener {

    RelativeLayout mainLayout;
    ProgressBar permissionProgress;
    /**
     * Only the trimmed text of these fields is used; it is copied into the string fields below
     * when submit is tapped.
     */
    EditText nameField, mobileField, emailField, passwordField, confirmPasswordField;;
    Button submitButton;
    ProgressBar submitProgress;
    RecyclerView permList;
    RecyclerView companyList;
    PermissionAdapter perAdapter;
    MenuAdapter comAdapter;
    RecyclerView.LayoutManager pLayoutManager ;
    RecyclerView.LayoutManager cLayoutManager ;

    EstimateDbHelper dbHelper;
    PermissionStore permissionHelper;

    /**
     * userId stays empty for a new user; a non-empty value switches validation, the request's
     * "type" parameter and the local insert/update to edit mode.
     */
    String userId="",  name="", mobile="", email="", password="", confirmPassword="", companyIds="", permissions="";

    List<PermissionItem> permissionItems = new ArrayList<>();
    /**
     * Built by loadCompanies and edited in place by onItemChecked; buildCompanyIds reads it at
     * submit time.
     */
    List<SubPermissionItem> companyItems ;

    /**
     * mainUserId is the owning account's id, taken from the session and falling back to
     * sessionUserId when no separate main id is stored.
     */
    String sessionUserId ="", mainUserId ="",permissionMode ="";
    /**
     * Values read from the local user row in edit mode; luCompany holds the stored company id
     * string used to pre-check companies.
     */
    String luName="", luMobile="", luEmail="", luCompany="";

    private void hideKeyboard(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The button is swapped for a spinner while the request runs; every failure path below swaps
     * them back, so the user can retry.
     */
    private void submitUser(){

        submitButton.setVisibility(View.GONE);
        submitProgress.setVisibility(View.VISIBLE);

        Request<String> srUser = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/user.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ResponseParser rp = new ResponseParser(response);
                JSONObject mJson = rp.parse();

                try {
                    // The server flags success with the string "false" in "error"; a missing key
                    // or any other value is treated as a failure and its "error_msg" is shown.
                    if (mJson.has("error") && mJson.getString("error").equals("false")){

                        String userId = "";

                        // The activity's own userId decides the path: when adding, the id comes
                        // from the server reply and a local row is inserted; when editing, the
                        // existing row is updated under the known id.
                        if (NUUser.this.userId.equals("")){
                            userId = mJson.getString("id");
                            dbHelper.insertUser(new User(mainUserId, userId, name, mobile, email, companyIds));
                        }else {
                            userId = NUUser.this.userId;
                            dbHelper.updateUser(new User(mainUserId, userId, name, mobile, email, companyIds), userId);
                        }
                        // Permission rows are written only after the user row exists locally, and
                        // the server's "msg" is passed on for the final snackbar.
                        savePermissions(userId, permissions, mJson.getString("msg"));

                    }else {
                        String errorMsg = mJson.getString("error_msg");
                        CustomToast.createStyledToast(NUUser.this, errorMsg, CustomToast.defaultDuration, 3).show();
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    submitButton.setVisibility(View.VISIBLE);
                    submitProgress.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                submitButton.setVisibility(View.VISIBLE);
                submitProgress.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> usParams = new HashMap<>();
                String mode = "add";
                // "id" is sent only in edit mode; a new user is sent with type "add" and no id.
                if (!userId.equals("")){
                    mode = "edit";
                    usParams.put("id", userId);
                }
                usParams.put("type", mode);
                usParams.put("mu_id", mainUserId);
                usParams.put("name", name);
                usParams.put("mobile", mobile);
                usParams.put("email", email);
                usParams.put("password", password);
                usParams.put("c_id", companyIds);
                usParams.put("permission", permissions);
                usParams.put("source", "Direct");
                usParams.put("app_id", "estimate");
                return usParams;
            }
        };

        // The timeout per attempt is 50000 ms; retry rethrows the error, so a timeout or failure
        // goes straight to the error listener without another attempt.
        srUser.setRetryPolicy(new RetryPolicy() {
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
        BaseApplication.getRequestQueue(NUUser.this).add(srUser);
    }

    /**
     * Picks the permission source by mode: a new user gets the permission groups, an existing one
     * gets its stored permissions with access flags. The mode string is passed to the adapter so
     * it can render accordingly.
     */
    private void loadPermissions( String userId){

        permissionProgress.setVisibility(View.VISIBLE);
        permList.setVisibility(View.GONE);

        SQLiteDatabase perDb = dbHelper.getWritableDatabase();

        if (userId.equals("")){
            permissionMode = "new";
            String gPerSQL = "SELECT * FROM manage_permission";
            Cursor   gPerCursor = perDb.rawQuery(gPerSQL, null);
            // The raw query only checks that the table has rows; the list itself comes from the
            // helper. If the table is empty, permissionItems keeps its previous value.
            if (gPerCursor != null && gPerCursor.getCount() > 0){
                permissionItems = new ArrayList<>(dbHelper.listPermissionGroups());
                gPerCursor.close();
            }
        }else {
            permissionMode = "update";
            String uPerSQL = "SELECT * FROM user_permission WHERE u_id = ?";
            Cursor uPerCursor = perDb.rawQuery(uPerSQL, new String[]{userId});
            // Same check for the user's own rows; with no stored rows for this user the earlier
            // list is kept.
            if (uPerCursor != null && uPerCursor.getCount() > 0){
                permissionItems = new ArrayList<>(dbHelper.listPermissionsWithAccess(userId));
                uPerCursor.close();
            }
        }

        // the permission list is shown after a fixed 3 second delay
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The adapter is created inside the delayed runnable, so permissionItems must not
                // be replaced before it fires.
                perAdapter =  new PermissionAdapter(NUUser.this, permissionItems , permissionMode );
                permList.setAdapter(perAdapter);
                permissionProgress.setVisibility(View.GONE);
                permList.setVisibility(View.VISIBLE);

            }
        }, 3000);

    }

    /**
     * Turns every company of the main user into a checkable item, marking it "1" if its id appears
     * in userCompanyIds and "0" otherwise, then chains into loading permissions.
     */
    private void loadCompanies(String muId, String userCompanyIds){

        List<Company> compList = new ArrayList<>(dbHelper.listCompanies(muId, ""));
        companyItems = new ArrayList<>();

        for (int ci = 0 ; ci < compList.size(); ci++){
            SubPermissionItem mItem = new SubPermissionItem() ;
            mItem.setKey(compList.get(ci).getId());
            mItem.setLabel(compList.get(ci).getName());
            // Ids are matched with surrounding commas so partial ids don't collide: with
            // userCompanyIds "{,4,9," company 9 is checked because ",9," is found, while company
            // 19 is not, since ",19," is absent.
            mItem.setChecked(userCompanyIds.equals("") || !userCompanyIds.contains("," + compList.get(ci).getId() + ",") ?"0":"1");
            companyItems.add(mItem);
        }

        companyList.setVisibility(View.VISIBLE);
        // The activity itself is the check listener, so toggles come back through onItemChecked.
        comAdapter =  new MenuAdapter(NUUser.this, companyItems, NUUser.this );
        companyList.setAdapter(comAdapter);

        // Called from the main thread, runOnUiThread runs the action immediately, so permissions
        // load right after the company list is set up.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadPermissions(userId);
            }
        });

    }

    /**
     * Reads the stored user row, fills the form fields that have a value and places the cursor at
     * the end of each. The password fields are never filled, so they stay blank in edit mode.
     */
    private void loadUser(String userId){
        Cursor uCursor = dbHelper.queryUserById(userId);
        if (uCursor != null && uCursor.getCount() > 0){
            // Only the first matching row is read; if none is found the lu fields stay empty and
            // the form stays blank.
            uCursor.moveToNext();
            luName = uCursor.getString(uCursor.getColumnIndex("u_name"));
            luMobile = uCursor.getString(uCursor.getColumnIndex("u_mobile"));
            luEmail = uCursor.getString(uCursor.getColumnIndex("u_email"));
            luCompany = uCursor.getString(uCursor.getColumnIndex("u_a_company"));
            uCursor.close();
        }
        if (!luName.equals("")) {
            nameField.setText(luName);
            nameField.setSelection(nameField.getText().length());
        }
        if (!luMobile.equals("")) {
            mobileField.setText(luMobile);
            mobileField.setSelection(mobileField.getText().length());
        }
        if (!luEmail.equals("")) {
            emailField.setText(luEmail);
            emailField.setSelection(emailField.getText().length());
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // luCompany, possibly empty, decides which companies start checked.
                loadCompanies(mainUserId, luCompany);
            }
        });
    }

    /**
     * Linear scan that keeps the last match, returning -1 when the id isn't in the list.
     */
    private int indexOfCompany(String companyId, List<SubPermissionItem> companies){
        int searchResult = -1;
        for (int i = 0; i < companies.size(); i++){
            if (companyId.equals(companies.get(i).getKey())){
                searchResult = i;
            }
        }
        return searchResult;
    }

    // Builds "{,id1,id2," from the checked companies
    private String buildCompanyIds(List<SubPermissionItem> companies){
        StringBuilder ids = new StringBuilder();
        ids.append("{");
        ids.append(",");
        // With companies 4 (checked), 7 (unchecked) and 9 (checked), this yields "{,4,9,", the
        // same format loadCompanies searches with ",id,".
        for (int ci = 0; ci < companies.size(); ci++){
            SubPermissionItem cItem = companies.get(ci);
            if (cItem.getChecked().equals("1")){
                ids.append(cItem.getKey());
                ids.append(",");
            }
        }
        return ids.toString();
    }

    /**
     * perList is expected to be a JSON array of objects with "head", "sub_head" and "status"; each
     * becomes one local permission row for userId.
     */
    private void savePermissions(String userId, String perList, String resultMsg){

        // In edit mode the user's old permission rows are removed first, so the inserts below
        // replace rather than add to them.
        if (!this.userId.equals("")){
            dbHelper.deletePermissionsForUser(this.userId);
        }

        JSONArray perArr ;
        JSONObject perObj ;

        try {
            perArr  = new JSONArray(perList);

            for (int np = 0; np < perArr.length(); np++){
                // A malformed entry is skipped on its own; the remaining entries are still stored.
                try {
                    perObj = perArr.getJSONObject(np);

                    String perHead = perObj.getString("head") ;
                    String sbHead = perObj.getString("sub_head");
                    String perStatus = perObj.getString("status");

                    SubPermissionItem  pItem = new SubPermissionItem();

                    pItem.setKey(perHead);
                    pItem.setLabel(sbHead);
                    pItem.setChecked(perStatus);

                    dbHelper.insertUserPermission(userId, pItem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reached only if perList parsed as an array; the form is reset, the message is shown
            // and the user list screen is opened.
            submitButton.setVisibility(View.VISIBLE);
            submitProgress.setVisibility(View.GONE);
            Snackbar.make(mainLayout, resultMsg, Snackbar.LENGTH_LONG).show();
            startActivity(new Intent(NUUser.this, MUser.class));
            overridePendingTransition(R.anim.right_out, R.anim.right_in);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemChecked(String id, String label, String checked) {

        int coIndex = indexOfCompany(id, companyItems);

        if (coIndex != -1){
            SubPermissionItem coItem = new SubPermissionItem();
            coItem.setKey(id);
            coItem.setLabel(label);
            coItem.setChecked(checked);
            companyItems.set(coIndex, coItem);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(),MUser.class));
        overridePendingTransition(R.anim.right_out,R.anim.right_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_update_user);
        String title = getString(R.string.pro_n_user);

        // A "luId" extra switches the screen to edit mode and to the update title; without it the
        // screen adds a user.
        if (getIntent().getExtras() != null){
            if (getIntent().getStringExtra("luId") != null) {
                userId = getIntent().getStringExtra("luId");
                title = getString(R.string.pro_u_user);
            }
        }

        getSupportActionBar().setTitle(title);

        // Permission choices held under "MPerm" are wiped so a new screen starts without
        // selections left over from an earlier one.
        SharedPreferences.Editor perEdit = getSharedPreferences("MPerm", Context.MODE_PRIVATE).edit();//for clear old permission from shared preferences
        perEdit.clear();
        perEdit.apply();

        dbHelper = new EstimateDbHelper(this);
        permissionHelper = new PermissionStore();

        SharedPreferences preferences = getSharedPreferences("App_Session", MODE_PRIVATE);

        preferences = getSharedPreferences("App_Session", MODE_PRIVATE);
        sessionUserId = preferences.getString("user_Id", "");
        mainUserId = preferences.getString("user_MUId", "");
        // When the session has no main user id, the logged-in user is treated as the owner.
        if (mainUserId.equals("")){
            mainUserId = sessionUserId;
        }

        mainLayout = (RelativeLayout) findViewById(R.id.rel_main);
        NestedScrollView nsView = (NestedScrollView) findViewById(R.id.n_sview);

        permissionProgress = (ProgressBar) findViewById(R.id.p_bar);
        nameField = (EditText) findViewById(R.id.et_u_name);
        mobileField = (EditText) findViewById(R.id.et_u_mobile);
        emailField = (EditText) findViewById(R.id.et_u_email);
        passwordField = (EditText) findViewById(R.id.et_u_pwd);
        confirmPasswordField = (EditText) findViewById(R.id.et_u_cnf_pwd);

        submitButton = (Button) findViewById(R.id.btn_submit) ;
        submitProgress = (ProgressBar) findViewById(R.id.pbar_submit) ;

        companyList = findViewById(R.id.com_list);
        companyList.setHasFixedSize(true);
        cLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        companyList.setLayoutManager(cLayoutManager);

        permList = findViewById(R.id.perm_list);
        permList.setHasFixedSize(true);
        pLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        permList.setLayoutManager(pLayoutManager);

        // Checks run in order and only the first failing rule is reported; submitUser runs only
        // when all pass.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = nameField.getText().toString().trim();
                mobile = mobileField.getText().toString().trim();
                email = emailField.getText().toString().trim();
                password = passwordField.getText().toString().trim();
                confirmPassword = confirmPasswordField.getText().toString().trim();
                companyIds = buildCompanyIds(companyItems);
                permissions = permissionHelper.toJson(NUUser.this);

                String msg_Toast = "" ;
                if (name.equals("")) {
                    nameField.requestFocus();
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_fn_blank);
                }else if (mobile.equals("")){
                    mobileField.requestFocus();
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_fm_blank);
                }else if (mobile.length() < 5){
                    mobileField.requestFocus();
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_im_blank);
                }else if (email.equals("")){
                    emailField.requestFocus();
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_fe_blank);
                }else if (!email.matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z]+")) {
                    emailField.requestFocus();
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_ie_blank);
                }else if (userId.equals("") && password.equals("")){
                    passwordField.requestFocus();
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_fp_blank);
                }else if (userId.equals("") && confirmPassword.equals("")){
                    confirmPasswordField.requestFocus();
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_fcp_blank);
                }else if (userId.equals("") && !password.equals(confirmPassword)){
                    confirmPasswordField.requestFocus();
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_ip_blank);
                }else if (companyIds.replaceAll("\\{,", "").isEmpty()){
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_uf_acompany);
                }else if (!permissions.contains("1")){
                    hideKeyboard();
                    msg_Toast = getString(R.string.pro_uf_perm);
                }else {
                    hideKeyboard();
                    submitUser();
                }

                if (!msg_Toast.equals("")) {
                    CustomToast.createStyledToast(NUUser.this, msg_Toast, CustomToast.defaultDuration, 3).show();
                }


            }
        });

        // Starts the load chain: edit mode goes through loadUser so stored companies are
        // pre-checked, while add mode loads companies with none checked.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!userId.equals("")){
                    loadUser(userId);
                }else {
                    loadCompanies(mainUserId, "");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button leads to the same user list screen as back, then falls through
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getBaseContext(),MUser.class));
            overridePendingTransition(R.anim.right_out,R.anim.right_in);
        }
        return super.onOptionsItemSelected(item);
    }
}
