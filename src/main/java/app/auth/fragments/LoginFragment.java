/*
 * Drives the login screen: on creation it asks for external-storage permission on API 23 and above
 * and makes an app folder under the external files directory, then wires a password visibility
 * toggle, a forgot-password link and the login button. A login tap checks connectivity and
 * non-blank fields, then posts the credentials to the login endpoint. A successful JSON reply is
 * copied into the "App_Session" preferences, sub-user permissions are rewritten into the local
 * database, and navigateAfterLogin reads those same preferences back to choose the next activity.
 * The database helper is created in onCreateView and must exist before the response callback
 * reaches savePermissions.
 */
package app.auth.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.database.EstimateDbHelper;
import app.permission.SubPermissionItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.activity.ExpireApp;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonBuffer;
import com.talvaza.estimate.helper.NetworkUtils;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.sync.activity.MAppSync;
import com.talvaza.estimate.window.activity.GQFPwd;
import com.talvaza.estimate.window.activity.GQLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class LoginFragment extends Fragment {

    /**
     * Refreshed on each login tap; the value from onCreateView only drives the startup warning.
     */
    boolean internetAvailable;

    View rootView;

    TextView loginButton;
    TextView forgotPasswordLink;
    ProgressBar progressBar;

    EditText userIdField;
    EditText passwordField;

    /**
     * Both are captured and trimmed at tap time, then passed to login, which sends them as form
     * parameters.
     */
    String userId;
    String password;

    /**
     * Created in onCreateView; savePermissions uses it to replace the stored permission rows.
     */
    EstimateDbHelper database;
    JsonBuffer jsonBuffer;

    ImageView showPasswordIcon, hidePasswordIcon;
    /**
     * Overwritten by each login response and holds the last parsed reply.
     */
    JSONObject userData;

    /**
     * Returns true only when write-external-storage is already granted; otherwise it fires a
     * request with code 1 and returns false, and the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        String WRITE_EXTERNAL = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

        int storage = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL);

        List<String> listPermissionsNeeded = new ArrayList();
        if (storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Only request code 1 is handled. The map starts with storage marked granted and is then
     * overwritten with the real results, so the check below reflects the user's answer; an empty
     * result array, as from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the storage permission
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check the storage permission
                    if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Same folder as in onCreateView: the external files directory, "/", then
                        // the app name string; mkdirs also creates missing parent directories.
                        String IMAGE_STORE_PATH = getActivity().getExternalFilesDir(null) + "/"
                                + getString(R.string.app_name);
                        File folder = new File(IMAGE_STORE_PATH);
                        if (!folder.isDirectory()) {
                            folder.mkdirs();
                        }
                    } else {
                        // Permission Denied

                        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // While the system still allows a rationale, this explains the need,
                            // and tapping OK calls checkStoragePermission again so the system
                            // prompt reappears.
                            showAlert("Storage Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                checkStoragePermission();
                                            }
                                        }
                                    });

                        } else {

                            // Otherwise the prompt can no longer be shown, so the user is sent to
                            // this app's system settings page to grant the permission by hand.
                            Toast.makeText(getActivity(), "Enable permissions", Toast.LENGTH_LONG).show();

                            Intent i = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            i.setData(uri);
                            startActivityForResult(i, 1);

                        }
                    }
                }
            }
        }
    }

    /**
     * Single-button dialog; the listener receives BUTTON_POSITIVE when OK is pressed.
     */
    private void showAlert(String msg, DialogInterface
            .OnClickListener listener) {

        androidx.appcompat.app.AlertDialog.Builder builder = new
                androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("OK", listener);
        builder.create().show();
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Chooses the next screen from the session that login just wrote plus the selected company id.
     * Each branch calls finish() on the host activity before building the Intent; finish only
     * schedules destruction, so the activity still serves as the Intent's context and for
     * startActivity below.
     */
    private void navigateAfterLogin() {

        EstimateDbHelper mDbHelper =
                new EstimateDbHelper(getActivity());

        SharedPreferences sessionPreferences =
                getActivity().getSharedPreferences("App_Session", Context.MODE_PRIVATE);

        String mUserMainId = sessionPreferences.getString("user_MUId", "");
        String user_id = sessionPreferences.getString("user_Id", "");
        String acctStatus = sessionPreferences.getString("user_Acct_Status", "");

        SharedPreferences sCompanyDetailsPreferences =
                getActivity().getSharedPreferences("SCompany", Context.MODE_PRIVATE);

        String selectedCompanyId = sCompanyDetailsPreferences.getString("comId", "");

        // Counts companies stored locally for the main user id, compared below against the
        // allowance sent by the server.
        final long user_totalCompanies = mDbHelper
                .countCompaniesByUser(mUserMainId);



        int mTotalCompany = sessionPreferences
                .getInt("user_T_Company", 0);

        Intent mIntent;

        // An empty user id means no saved session, so the GQLogin screen is started instead.
        if (!user_id.equals("")) {

            //A suspended account goes to the expiry screen, as GQLogin sends a stored one
            if (!acctStatus.equals("") && !acctStatus.equals("0")) {
                // Any status other than empty or "0" counts as suspended; for example "1" leads to
                // ExpireApp.
                getActivity().finish();
                mIntent = new Intent(getActivity(),
                        ExpireApp.class);
            } else if (user_totalCompanies < mTotalCompany) {
                // Fewer local companies than allowed, e.g. 1 stored against a user_T_Company of 3,
                // sends the user to MAppSync first.
                getActivity().finish();
                mIntent = new Intent(getActivity(),
                        MAppSync.class);
            } else {
                // Both branches start NQuotation, so a selected company does not change the
                // destination.
                if (!selectedCompanyId.equals("")) {
                    getActivity().finish();
                    mIntent = new Intent(getActivity(),
                            NQuotation.class);
                } else {
                    getActivity().finish();
                    mIntent = new Intent(getActivity(),
                            NQuotation.class);
                }
            }

        } else {
            getActivity().finish();
            mIntent = new Intent(getActivity(), GQLogin.class);
        }

        startActivity(mIntent);
        // Applies the slide animations to the transition just started.
        getActivity().overridePendingTransition(R.anim.left_out, R.anim.left_in);

    }

    /**
     * Hides the button and shows the spinner, then posts uname, pswd and source as form parameters
     * through getParams to the login endpoint.
     */
    private void login(final String login_id, final String password,
               final String loginfrom, final ProgressBar pbar, final TextView tvclick) {
        pbar.setVisibility(View.VISIBLE);
        tvclick.setVisibility(View.GONE);

        //Adding parameters to request
        Uri.Builder builder = Uri.parse(Environment.PRODUCTION.getBaseUrl() + "/quotation/api/login.php").buildUpon();

        builder.appendQueryParameter("source", loginfrom);
        builder.appendQueryParameter("uname", login_id);
        builder.appendQueryParameter("pswd", password);

        String LOGIN_URL = Environment.PRODUCTION.getBaseUrl() + "/quotation/api/login.php";


        Request<String> strReq = new StringRequest(Request.Method.POST,
                LOGIN_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pbar.setVisibility(View.GONE);
                tvclick.setVisibility(View.VISIBLE);
                // A null body or the literal text "null" is ignored, leaving the restored button
                // and no message.
                if (response != null && !response.equals("null")) {
                    jsonBuffer = new JsonBuffer(response);
                    userData = jsonBuffer.toJsonObject();

                    try {
                        // Success means "error" is the string "false"; any other value, or a
                        // missing "error" key, takes the failure branch.
                        if (userData.has("error") && userData.getString("error").equals("false")) {

                            // Now store the user in the session preferences
                            String user_id = userData.getString("id").trim();
                            // Each getString throws if its key is missing, which skips the rest of
                            // the block, so no preferences are written and no navigation happens.
                            String user_mu_id = userData.getString("mu_id").trim();
                            String user_name = userData.getString("name").trim();
                            String user_mobile = userData.getString("mobile").trim();
                            String user_email = userData.getString("email").trim();
                            String user_company = userData.getString("c_id").trim();
                            String user_permission = userData.getString("permission").trim();
                            String acct_status = userData.getString("suspend").trim();
                            String total_company = userData.getString("totalComp").trim();
                            String sub_id = userData.getString("sub_pro_id").trim();
                            String sub_oid = userData.getString("sub_id").trim();
                            String sub_pmode = userData.getString("payment_mode").trim();
                            String sub_edate = userData.getString("expiry_date").trim();
                            String sub_status = userData.getString("status").trim();


                            int mTotalCompanyAllowed;


                            // Keeps only digits and dots before parsing, so "5 companies" becomes
                            // "5" and then 5, and "2.0" becomes 2 through the int cast; an empty
                            // remainder gives 0.
                            String numtTCStr = total_company
                                    .replaceAll("[^.0-9]", "");
                            int numtTC = !numtTCStr.equals("") ? (int) Double.parseDouble(numtTCStr) : 0;

                            mTotalCompanyAllowed = numtTC;
                            //Create SharedPreference - User Session
                            SharedPreferences sessionPreferences = getActivity()
                                    .getSharedPreferences("App_Session", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = sessionPreferences.edit();


                            // These keys are read back by navigateAfterLogin, so their names must
                            // match there.
                            editor.putString("user_Id", user_id);
                            editor.putString("user_MUId", user_mu_id);
                            editor.putString("user_Name", user_name);
                            editor.putString("user_Mobile", user_mobile);
                            editor.putString("user_Email", user_email);
                            editor.putString("user_Company", user_company);
                            editor.putString("user_Permission", user_permission);
                            editor.putString("user_Acct_Status", acct_status);
                            editor.putInt("user_T_Company", mTotalCompanyAllowed);

                            // Maps server plan names to local ids: "starter" becomes
                            // "basic_one_year", "business" and "lifetime" become
                            // "advance_one_year"; any other value is stored as sent.
                            if(sub_id.equals("starter")){
                                sub_id = "basic_one_year";
                            }else if(sub_id.equals("business") || sub_id.equals("lifetime")){
                                sub_id = "advance_one_year";
                            }

                            editor.putString("user_Sub_Id", sub_id);
                            editor.putString("user_Sub_OId", sub_oid);
                            editor.putString("user_Sub_PMode", sub_pmode);
                            editor.putString("user_Sub_EDate", sub_edate);
                            editor.putString("user_Sub_Status", sub_status);

                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so navigateAfterLogin sees the new values
                            // immediately.
                            editor.apply();

                            // Permissions are stored only when mu_id differs from id; when the two
                            // are equal, none are written.
                            if (!user_mu_id.equals(user_id)) {
                                savePermissions(user_id, user_permission);
                            }

                            if (userData.has("msg")) {
                                CustomToast.createStyledToast(getActivity(),
                                        userData.getString("msg"),
                                        CustomToast.defaultDuration, 1)
                                        .show();
                            }

                            // Must follow apply so the screen choice sees this login's values.
                            navigateAfterLogin();

                        } else {

                            if (userData.has("msg")) {
                                // Repeats the visibility reset that onResponse already did above.
                                pbar.setVisibility(View.GONE);
                                tvclick.setVisibility(View.VISIBLE);

                                CustomToast.createStyledToast(getActivity(),
                                        userData.getString("msg"),
                                        CustomToast.defaultDuration, 3)
                                        .show();
                            }

                        }
                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                pbar.setVisibility(View.GONE);
                tvclick.setVisibility(View.VISIBLE);

                // Every network error or timeout shows the same generic message.
                CustomToast.createStyledToast(getActivity(),
                        "Please try after some time!",
                        CustomToast.defaultDuration, 3)
                        .show();


            }
        }) {

            // Volley calls this when it builds the POST body and form-encodes these three values.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<>();
                params.put("uname", login_id);
                params.put("pswd", password);
                params.put("source", loginfrom);
                return params;
            }

        };

        // In milliseconds; since retry() rethrows at once, a failure reaches the error listener
        // after one attempt.
        int socketTimeout = 50000;
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return socketTimeout;
            }

            @Override
            public int getCurrentTimeout() {
                return socketTimeout;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        };

        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        BaseApplication.getRequestQueue(getActivity()).add(strReq);
    }

    /**
     * Deletes the user's stored permissions first, so the table ends up holding only the server's
     * current list. Each array element needs "head", "sub_head" and "status"; an element missing
     * one is skipped by the inner catch while the rest are still inserted. A string that is not a
     * JSON array throws at construction, leaving the user with no rows.
     */
    private void savePermissions(String user_id, String permission) {

        database.deletePermissionsForUser(user_id);

        try {

            JSONArray mJsonArray = new JSONArray(permission);

            for (int i = 0; i < mJsonArray.length(); i++) {

                try {

                    //Parsing Menu Details
                    JSONObject MenuDetails = mJsonArray.getJSONObject(i);

                    String head = MenuDetails.getString("head");
                    String sub_head = MenuDetails.getString("sub_head");
                    String mstatus = MenuDetails.getString("status");

                    //Parsing end here

                    SubPermissionItem item = new SubPermissionItem();

                    item.setHead(head);
                    item.setSubHead(sub_head);
                    item.setStatus(mstatus);

                    database.insertUserPermission(user_id, item);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_login, container, false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runtime permission requests apply from API 23; below that, no folder is created here.
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkStoragePermission()) {

                // The folder path is the app's external files directory followed by the app name
                // string.
                String IMAGE_STORE_PATH = getActivity().getExternalFilesDir(null) + "/"
                        + getString(R.string.app_name);
                File folder = new File(IMAGE_STORE_PATH);
                if (!folder.isDirectory()) {
                    folder.mkdirs();
                }

            } else {
                checkStoragePermission();
            }
        }

        internetAvailable = NetworkUtils.isNetworkAvailable(getActivity());
        if (!internetAvailable) {
            CustomToast.createStyledToast(getActivity(),
                    getString(R.string.internet_unavailable),
                    CustomToast.defaultDuration, 0)
                    .show();
        }

        // Must be created before any login reply arrives, since savePermissions uses it.
        database = new EstimateDbHelper(getActivity());

        userIdField = (EditText) rootView.findViewById(R.id.lgn_user_id);
        passwordField = (EditText) rootView.findViewById(R.id.lgn_user_pwd);
        loginButton = (TextView) rootView.findViewById(R.id.btnlogin);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbarlogin);
        forgotPasswordLink = (TextView) rootView.findViewById(R.id.lgn_frgt_pwd);
        showPasswordIcon = (ImageView) rootView.findViewById(R.id.showimg);
        hidePasswordIcon = (ImageView) rootView.findViewById(R.id.hideimg);

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens GQFPwd on top, leaving the login screen in the back stack.
                Intent forgtpwd = new Intent(getActivity(), GQFPwd.class);
                startActivity(forgtpwd);
            }
        });

        showPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePasswordIcon.setVisibility(View.VISIBLE);
                showPasswordIcon.setVisibility(View.GONE);
                // Masked password input
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Puts the cursor after the last character once the input type changes.
                passwordField.setSelection(passwordField.getText().length());
            }
        });
        hidePasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPasswordIcon.setVisibility(View.VISIBLE);
                hidePasswordIcon.setVisibility(View.GONE);
                // Plain text input
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                passwordField.setSelection(passwordField.getText().length());
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields are trimmed, so surrounding spaces never reach the server.
                userId = userIdField.getText().toString().trim();
                password = passwordField.getText().toString().trim();
                internetAvailable = NetworkUtils.isNetworkAvailable(getActivity());

                // Checks run in order: connectivity, then blank user id, then blank password, and
                // only the first failure is shown.
                if (!internetAvailable) {
                    hideKeyboard(userIdField);
                    CustomToast.createStyledToast(getActivity(),
                            getString(R.string.internet_unavailable),
                            CustomToast.defaultDuration, 0)
                            .show();

                } else if (userId.equals("")) {
                    hideKeyboard(userIdField);
                    CustomToast.createStyledToast(getActivity(),
                            "User Id Field is Blank.",
                            CustomToast.defaultDuration, 3)
                            .show();
                } else if (password.equals("")) {
                    hideKeyboard(passwordField);
                    CustomToast.createStyledToast(getActivity(),
                            "Password Field is Blank.",
                            CustomToast.defaultDuration, 3)
                            .show();
                } else {
                    hideKeyboard(passwordField);

                    // "Direct" is sent as the source parameter.
                    login(userId, password, "Direct", progressBar, loginButton);
                }
            }
        });

        return rootView;
    }

}
