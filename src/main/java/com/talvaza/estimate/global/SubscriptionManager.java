/*
 * Records a purchased subscription with the server and then refreshes the locally stored user
 * session from it. The chain starts at submitSubscription, which posts the order to one endpoint.
 * When the reply's error field is the string "false", updateSubscription posts the package details
 * to a second endpoint. Its success triggers loadSubscription, which fetches the user's data,
 * writes it into the "App_Session" preferences and opens NQuotation. Each step uses the
 * constructor's context, and each request is a POST on its own new Volley queue with a 50-second
 * timeout.
 */
package com.talvaza.estimate.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.estimate.R;
import com.talvaza.estimate.helper.JsonBuffer;
import com.talvaza.estimate.quotation.activity.NQuotation;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionManager {

    private Context context;

    public SubscriptionManager(Context context,String selectedPackage) {
        this.context=context;

        // Casting here means a non-Activity context fails at construction with ClassCastException
        // rather than later.
        Activity activity=(Activity)context;

        SharedPreferences sp= activity.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String user_Id = sp.getString("user_Id", "");
        String user_Name = sp.getString("user_Name", "");

    }

    /**
     * Private and reached only from updateSubscription's success path. The method code 1 is
     * Volley's POST, and user_id travels in the query string since no body parameters are
     * supplied. Both listeners open NQuotation, so the user moves on even when the request fails.
     * A JSONException, such as from a missing key, instead prints a trace and leaves both the
     * session and the screen unchanged.
     */
    private void loadSubscription(String user_id){
        Request<String> stringRequest = new StringRequest(1, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/get_sub_data.php?user_id="+user_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonResponse=new JsonBuffer(response).toJsonObject();
                        try {
                            String id=jsonResponse.getString("id").trim();
                            String mu_id=jsonResponse.getString("mu_id").trim();
                            String name=jsonResponse.getString("name").trim();
                            String mobile=jsonResponse.getString("mobile").trim();
                            String email=jsonResponse.getString("email").trim();
                            String c_id=jsonResponse.getString("c_id").trim();
                            String permission=jsonResponse.getString("permission").trim();
                            String suspend=jsonResponse.getString("suspend").trim();
                            String totalComp=jsonResponse.getString("totalComp").trim();
                            String sub_pro_id=jsonResponse.getString("sub_pro_id").trim();

                            // Map old package ids to the current ones
                            if (sub_pro_id.equals("starter")){
                                // For example a received "starter" becomes "basic_one_year",
                                // "lifetime" becomes "advance_one_year", and any other id is
                                // stored unchanged.
                                sub_pro_id="basic_one_year";
                            }else if (sub_pro_id.equals("business") || sub_pro_id.equals("lifetime")){
                                sub_pro_id="advance_one_year";
                            }

                            String sub_id=jsonResponse.getString("sub_id").trim();
                            String payment_mode=jsonResponse.getString("payment_mode").trim();
                            String expiry_date=jsonResponse.getString("expiry_date").trim();
                            String status=jsonResponse.getString("status").trim();

                            int iTotalComp = 0;
                            // Strips all characters except digits and dots before parsing; for
                            // example "12 companies" becomes "12" and stores 12, while a value
                            // with no digits keeps the default 0.
                            if (!totalComp.replaceAll("[^.0-9]", "").equals(""))
                                iTotalComp = Integer.parseInt(totalComp.replaceAll("[^.0-9]", ""));

                            SharedPreferences appSessionSP= context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                            SharedPreferences.Editor appSessionEditor= appSessionSP.edit();
                            // An existing user_MUId is never overwritten; the server's mu_id is
                            // stored only when none is saved yet.
                            if (appSessionSP.getString("user_MUId", "").isEmpty()) {
                                appSessionEditor.putString("user_MUId", mu_id);
                            }
                            appSessionEditor.putString("user_Name", name);
                            appSessionEditor.putString("user_Mobile", mobile);
                            appSessionEditor.putString("user_Email", email);
                            appSessionEditor.putString("user_Company", c_id);
                            appSessionEditor.putString("user_Permission", permission);
                            appSessionEditor.putString("user_Acct_Status", suspend);
                            appSessionEditor.putInt("user_T_Company", iTotalComp);
                            appSessionEditor.putString("user_Sub_Id", sub_pro_id);//Subs_Package
                            appSessionEditor.putString("user_Sub_OId", sub_id);//Subs_OrderId
                            appSessionEditor.putString("user_Sub_PMode", payment_mode);//Subs_paymentMode
                            appSessionEditor.putString("user_Sub_EDate", expiry_date);//Subs_Expiry_date
                            appSessionEditor.putString("user_Sub_Status", status);//Subs_Status
                            // apply() writes to disk asynchronously, but the in-memory preferences
                            // already hold the new values when NQuotation starts below.
                            appSessionEditor.apply();

                            Intent intent = new Intent(context, NQuotation.class);
                            context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Intent intent = new Intent(context, NQuotation.class);
                        context.startActivity(intent);
                    }
                }){};
        // Volley uses getCurrentTimeout as the per-attempt timeout in milliseconds, so each
        // attempt may wait 50 seconds; retry() neither throws nor counts attempts.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) {

            }
        });
        // A new request queue is created for every call rather than shared across requests.
        Volley.newRequestQueue(context).add(stringRequest);
    }
    /**
     * orderId, subsId and status go to the first endpoint; the others are carried through to
     * updateSubscription. The server's returned order_id, not the orderId passed in, is what the
     * second step receives.
     */
    public void submitSubscription(final String orderId,final String subsId, final String status, final String subProId, final String userId, final String expiryDate, final String paymentMode){

        //Reset selected subscription
        SharedPreferences appSessionSP= context.getSharedPreferences("SelectedSubsPackage", Context.MODE_PRIVATE);
        SharedPreferences.Editor appSessionEditor= appSessionSP.edit();
        // Clearing "SelectedSubsPackage" happens before the network call, so the pending selection
        // is gone even if the request fails.
        appSessionEditor.clear();
        appSessionEditor.apply();

        // The progress dialog is dismissed in both listeners, so it closes whether the request
        // succeeds or fails.
        final SpotsDialog dialog = new SpotsDialog(context,R.style.Custom);
        dialog.show();

        Request<String> stringRequest = new StringRequest(1, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/upd_subs_api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        JSONObject jObj = new JsonBuffer(response).toJsonObject();
                        try {
                            // Any reply whose error field is not exactly "false" ends the chain
                            // here with no update and no message.
                            if (jObj.getString("error").equals("false")){
                                String order_id = jObj.getString("order_id");
                                updateSubscription(subProId,order_id,userId,expiryDate,paymentMode,status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("subs_id", subsId);
                params.put("order_id", orderId);
                params.put("status", status);
                return params;
            }
        };
        // Same 50-second policy as in loadSubscription.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) {

            }
        });
        Volley.newRequestQueue(context).add(stringRequest);
    }
    /**
     * Sends all six values as form parameters and, on any successful reply, ignores its content
     * and calls loadSubscription with the same userId. On failure only the dialog is closed, so
     * the session is not refreshed.
     */
    public void updateSubscription(final String subProId, final String orderId, final String userId, final String expiryDate, final String paymentMode, final String status){

        final SpotsDialog dialog = new SpotsDialog(context,R.style.Custom);
        dialog.show();

        Request<String> stringRequest = new StringRequest(1, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/update_subs_api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        loadSubscription(userId);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sub_pro_id", subProId);
                params.put("order_id", orderId);
                params.put("user_id", userId);
                params.put("expiry_date", expiryDate);
                params.put("payment_mode", paymentMode);
                params.put("status", status);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) {

            }
        });
        Volley.newRequestQueue(context).add(stringRequest);
    }

}
