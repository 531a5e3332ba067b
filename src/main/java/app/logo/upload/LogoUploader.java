/*
 * Uploads a company logo to the server and stores the logo the server returns in the local
 * database. uploadLogo shows a non-cancelable progress dialog and posts the id and logo as form
 * fields through the app's shared request queue. It reports "sync" to the SyncListener after the
 * logo is saved and "error" on a network failure. The context must be an Activity because the
 * constructor casts it.
 */
package app.logo.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;

import app.company.list.ResponseParser;
import app.database.EstimateDbHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talvaza.estimate.global.Environment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class LogoUploader {

    private Context context;
    private SyncListener listener;
    private EstimateDbHelper database;
    private byte[] logo;

    public LogoUploader(Context context, SyncListener listener,String cLogo) {
        this.context = context;
        Activity activity = (Activity) context;
        this.listener = listener;

        // A VM policy built with no options replaces any VM policy set earlier, so none of its
        // checks remain active in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        database = new EstimateDbHelper(context);
    }

    public void uploadLogo(final String id, final String logo) {
        final ProgressDialog dialog = ProgressDialog.show(context, "Please Wait...", "uploading logo!", false, false);
        Request<String> request = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/edit_logo.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Both listeners dismiss the dialog first, so it closes whatever the reply holds.
                dialog.dismiss();
                ResponseParser parser = new ResponseParser(response);
                JSONObject object = parser.parse();

                try {
                    // The listener hears nothing when "error" is missing or not "false", when
                    // "c_logo" is empty, or when JSON reading fails.
                    if (object.has("error")) {
                        if (object.getString("error").equals("false")) {

                            if (!object.getString("c_logo").isEmpty()) {
                                // The reply's c_logo is Base64 text; its decoded bytes are saved
                                // to the database row for id before the listener is notified.
                                LogoUploader.this.logo = Base64.decode(object.getString("c_logo"), Base64.DEFAULT);
                                database.updateCompanyLogo(LogoUploader.this.logo,id);
                                listener.onSync("sync");
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                listener.onSync("error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id",id);
                // logo here is the method's String parameter, which shadows the byte[] field that
                // is only set from the reply.
                params.put("c_logo",logo);
                return params;
            }
        };

        // The timeout is 50000 ms, and retry rethrows the error, so a failed attempt goes straight
        // to onErrorResponse without a second try.
        request.setRetryPolicy(new RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

        });

        BaseApplication.getRequestQueue(context).add(request);

    }

}
