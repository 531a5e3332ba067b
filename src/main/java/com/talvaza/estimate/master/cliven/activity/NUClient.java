/*
 * Shows a form for creating a new client record or editing an existing one, and saves it through a
 * server call before mirroring the result into the local database. If the intent carries an
 * "lcvId" extra, the screen works in edit mode: it prefills the form from the local row and posts
 * to the edit endpoint. Otherwise it posts to the add endpoint. On submit, the trimmed field
 * values are copied into instance fields, which the Volley request reads when it builds its POST
 * body. A successful response is stored with insert or update, and the user is sent back to the
 * client list.
 */
package com.talvaza.estimate.master.cliven.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.client.list.ClientItem;
import app.database.EstimateDbHelper;
import app.company.list.ResponseParser;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.global.Environment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class NUClient extends AppCompatActivity {
    /**
     * clientId stays "" for a new client and holds the "lcvId" extra in edit mode, and every later
     * branch tests it against "". muId and companyId come from shared preferences in onCreate, and
     * the remaining strings are filled only by the submit click.
     */
    String muId = "", companyId = "", clientId = "", clientName, taxNo, clientEmail, clientMobile, contactPerson, addressLine;
    EditText nameEdit, taxEdit, emailEdit, contactNoField, attentionField, addressField;
    Button submitButton;
    ProgressBar progressBar;
    EstimateDbHelper dbHelper;

    /**
     * Reads the stored client by id and copies each non-empty column into its matching field, so
     * blank columns leave the field's hint visible.
     */
    private void loadClient(String id) {
        String name = "", taxNoValue = "", email = "", contact = "", attention = "", address = "";
        Cursor cursor = dbHelper.queryCvById(id);
        // Only the first row of the cursor is read, and a null or empty cursor leaves every value
        // as "".
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            name = cursor.getString(cursor.getColumnIndex("c_name"));
            taxNoValue = cursor.getString(cursor.getColumnIndex("c_gst_tax_num"));
            email = cursor.getString(cursor.getColumnIndex("c_email"));
            contact = cursor.getString(cursor.getColumnIndex("c_contact_no"));
            attention = cursor.getString(cursor.getColumnIndex("c_att"));
            address = cursor.getString(cursor.getColumnIndex("c_address"));
        }
        // The cursor is closed before any view is touched, whether or not it held rows.
        if (cursor != null) {
            cursor.close();
        }
        if (!name.isEmpty()) {
            nameEdit.setText(name);
        }
        if (!taxNoValue.isEmpty()) {
            taxEdit.setText(taxNoValue);
        }
        if (!email.isEmpty()) {
            emailEdit.setText(email);
        }
        if (!contact.isEmpty()) {
            contactNoField.setText(contact);
        }
        if (!attention.isEmpty()) {
            attentionField.setText(attention);
        }
        if (!address.isEmpty()) {
            addressField.setText(address);
        }
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * super is not called, so back always opens the client list screen with a slide-right
     * transition instead of the default behaviour.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getBaseContext(), MCliVen.class));
        overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_update_client);


        String title = getString(R.string.pro_n_cv);
        // The title and the edit mode are both chosen by the "lcvId" extra; with no extras, or
        // without that key, the screen stays in create mode.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("lcvId") != null) {
                clientId = getIntent().getStringExtra("lcvId");
                title = getString(R.string.pro_u_cv);
            }
        }
        getSupportActionBar().setTitle(title);
        dbHelper = new EstimateDbHelper(this);
        // The user id and the company id come from two separate preference files, and either one
        // falls back to "" if it was never stored.
        SharedPreferences sp = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        muId = sp.getString("user_MUId", "");
        sp = getSharedPreferences("SCompany", Context.MODE_PRIVATE);
        companyId = sp.getString("comId", "");

        RelativeLayout mainRel = findViewById(R.id.rel_main);
        nameEdit = findViewById(R.id.ed_name);
        taxEdit = findViewById(R.id.ed_tax_no);
        emailEdit = findViewById(R.id.ed_email);
        contactNoField = findViewById(R.id.ed_c_no);
        attentionField = findViewById(R.id.ed_att);
        addressField = findViewById(R.id.ed_addr);
        submitButton = findViewById(R.id.btn_subm);
        progressBar = findViewById(R.id.pbar_subm);

        // Only the name field is marked as required, which matches the single blank check in the
        // submit handler.
        markRequiredFields(nameEdit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are kept in fields because getParams runs later, when Volley builds
                // the request body, not inside this click.
                clientName = nameEdit.getText().toString().trim();
                taxNo = taxEdit.getText().toString().trim();
                clientEmail = emailEdit.getText().toString().trim();
                clientMobile = contactNoField.getText().toString().trim();
                contactPerson = attentionField.getText().toString().trim();
                addressLine = addressField.getText().toString().trim();
                // A blank name after trimming, such as "   ", shows a toast and focuses the name
                // field, and no request is sent.
                if (clientName.equals("")) {
                    CustomToast.createStyledToast(NUClient.this, getString(R.string.pro_cv_fcvn_blank), CustomToast.defaultDuration, 3).show();
                    nameEdit.setCursorVisible(true);
                    nameEdit.requestFocus();
                } else {
                    hideKeyboard();
                    submitClient();
                }
            }
        });

        // This runs after the views are bound, because loadClient writes straight into the
        // EditText fields.
        if (!clientId.equals(""))
            loadClient(clientId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getBaseContext(), MCliVen.class));
            overridePendingTransition(R.anim.right_out, R.anim.right_in);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the captured form values and handles the JSON reply; the button is hidden and the
     * progress bar shown until the success or the error listener restores them.
     */
    private void submitClient() {
        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // A "" clientId selects add_client.php, and any other value selects edit_client.php on the
        // same production base URL.
        String requestUrl = clientId.equals("") ? Environment.PRODUCTION.getBaseUrl() + "/quotation/api/add_client.php" : Environment.PRODUCTION.getBaseUrl() + "/quotation/api/edit_client.php";
        Request<String> clientRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        submitButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        JSONObject responseObject = new ResponseParser(response).parse();
                        try {
                            // Success needs "error" to be the string "false"; if the key is
                            // missing or holds any other value, the server's "msg" is shown, and a
                            // missing "msg" ends in the catch below.
                            if (responseObject.has("error") && responseObject.getString("error").equals("false")) {
                                String muIdValue = responseObject.getString("mu_id");
                                String companyIdValue = responseObject.getString("c_id");
                                String idValue = responseObject.getString("id");
                                String nameValue = responseObject.getString("c_name");
                                String taxNoValue = responseObject.getString("c_taxid");
                                String emailValue = responseObject.getString("c_email");
                                String mobileValue = responseObject.getString("c_mobile");
                                String contactPerson = responseObject.getString("c_fname");
                                String addressValue = responseObject.getString("c_addr_line_1");
                                // The local row is built from the values the server echoes back,
                                // not from the typed fields, so it carries the server's own id.
                                ClientItem clientItem = new ClientItem(muIdValue, companyIdValue, idValue, nameValue, taxNoValue, emailValue, mobileValue, contactPerson, addressValue);
                                // The same empty-id test that chose the endpoint decides here
                                // between an insert and an update keyed by the original clientId.
                                if (clientId.equals("")) {
                                    dbHelper.insertCv(clientItem);
                                } else {
                                    dbHelper.updateCv(clientItem, clientId);
                                }
                                Intent intent = new Intent(NUClient.this, MCliVen.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_out, R.anim.right_in);
                            } else {
                                CustomToast.createStyledToast(NUClient.this, responseObject.getString("msg"), CustomToast.defaultDuration, 3).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing success key, or the missing "msg" above, lands here and
                            // gives the generic error toast instead of a crash.
                            CustomToast.createStyledToast(NUClient.this, getString(R.string.pro_sync_swrong_msg), CustomToast.defaultDuration, 2).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        submitButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        CustomToast.createStyledToast(NUClient.this, getString(R.string.conn_data), CustomToast.defaultDuration, 2).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> clientParams = new HashMap<>();
                if (!clientId.equals(""))
                    clientParams.put("id", clientId);
                clientParams.put("mu_id", muId);
                clientParams.put("c_id", companyId);
                clientParams.put("c_name", clientName);
                clientParams.put("c_taxid", taxNo);
                clientParams.put("c_email", clientEmail);
                clientParams.put("c_fname", contactPerson);
                clientParams.put("c_mobile", clientMobile);
                clientParams.put("c_addr_line_1", addressLine);
                return clientParams;
            }
        };
        // Each attempt may wait 50000 ms, and retry rethrows the error at once, so a failed
        // attempt goes straight to the error listener with no second try.
        clientRequest.setRetryPolicy(new RetryPolicy() {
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
        BaseApplication.getRequestQueue(NUClient.this).add(clientRequest);
    }

    // Appends a red asterisk to the hint of each required field
    public void markRequiredFields(EditText... fields) {
        for (EditText field : fields) {
            String hint = field.getHint().toString();
            // On API 24 and above the flagged Html.fromHtml overload is used; older versions take
            // the one-argument form. For a hint of "Name", the result is "Name *" with the
            // asterisk shown in red. Each field must already have a hint, since getHint() is
            // converted to a string.
            field.setHint(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ?
                    TextUtils.concat(hint, Html.fromHtml("<font color=\"#ff0000\"> *</font>", Html.FROM_HTML_MODE_LEGACY))
                    : TextUtils.concat(hint, Html.fromHtml("<font color=\"#ff0000\"> *</font>")));
        }
    }
}
