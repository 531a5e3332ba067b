/*
 * Feeds a RecyclerView with client rows and ad rows from one list of ClientItem objects, picking
 * the row kind from each item's type. Client rows show up to four text lines and offer edit and
 * delete buttons. Both buttons first compare the two session ids read in the constructor and, when
 * those differ, ask the local database for a permission status. Edit opens the client form with
 * the record id. Delete posts the id to the server's delete endpoint and, only when the reply's
 * error field reads "false", removes the local row and starts the client list screen again. Ad
 * rows load a banner when their holder is created.
 */
package app.client.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.company.list.ResponseParser;
import app.database.EstimateDbHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.cliven.activity.NUClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class ClientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also cast to Activity on every bind, so the adapter must be built with an Activity context.
     */
    private Context context;
    /**
     * Reassigned from context on each bind and used for the screen transition after edit or a
     * successful delete.
     */
    private Activity activity;

    /**
     * The caller's list object itself, not a copy; adapter positions index it directly.
     */
    private List<ClientItem> items;
    /**
     * A new helper is created on every bind; the click and reply handlers read this field when
     * they run, so they use whichever helper was made last.
     */
    private EstimateDbHelper database;

    // Session user ids
    String userId = "", userMuId = "";

    /**
     * Both session ids are read once here, so a session change after construction is not seen by
     * this adapter.
     */
    public ClientAdapter(Context context, List<ClientItem> items) {
        this.context = context;
        this.items = items;

        SharedPreferences sharedPreference = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = sharedPreference.getString("user_Id", "");
        userMuId = sharedPreference.getString("user_MUId", "");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact type "ads" gives the ad row kind (1); a null type, as on items from the
        // nine-argument constructor, gives a client row (0).
        if(items.get(position).getType() != null && items.get(position).getType().equals("ads")) {
            return 1;
        }else {
            return 0;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        activity = (Activity) context;
        // Init DataBase
        database = new EstimateDbHelper(context);

        // Fetched for every row kind but only used for client rows; ad rows are fully set up when
        // their holder is created.
        final ClientItem client=items.get(position);

        if(viewHolder.getItemViewType() == 0) {

            final ClientHolder holder = (ClientHolder ) viewHolder;

            holder.line1.setText(client.getLine1());
            // Each optional line is set to visible or gone on both branches, because a recycled
            // holder may still carry the previous client's visibility and text.
            if(!client.getLine2().isEmpty()) {
                holder.line2.setVisibility(View.VISIBLE);
                holder.line2.setText(client.getLine2());
            } else {
                holder.line2.setVisibility(View.GONE);
            }

            if(!client.getLine3().isEmpty()) {
                holder.line3.setVisibility(View.VISIBLE);
                holder.line3.setText(client.getLine3());
            } else {
                holder.line3.setVisibility(View.GONE);
            }

            if(!client.getLine4().isEmpty()) {
                holder.line4.setVisibility(View.VISIBLE);
                holder.line4.setText(client.getLine4());
            } else {
                holder.line4.setVisibility(View.GONE);
            }


            // On Edit
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // User Permission
                    if(!userMuId.equals(userId) && database.getPermissionStatus(userId, "client/vendor", "update") == 0) {
                        CustomToast.createStyledToast(context, context.getString(R.string.pro_cve_pmsg), CustomToast.defaultDuration, 2).show();
                    } else {
                        Intent intent = new Intent(context, NUClient.class);
                        intent.putExtra("lcvId", client.getId());
                        context.startActivity(intent);
                        // Called right after startActivity so this animation applies to the
                        // transition just started.
                        activity.overridePendingTransition(R.anim.bottom_up_1, R.anim.bottom_up_1);
                    }
                }
            });

            // On Delete
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // User Permission
                    if(!userMuId.equals(userId) && database.getPermissionStatus(userId, "client/vendor", "delete") == 0) {
                        CustomToast.createStyledToast(context, context.getString(R.string.pro_cvd_pmsg), CustomToast.defaultDuration, 2).show();
                    } else {
                        // Passes this row's own icon and spinner so only this row shows the
                        // pending state.
                        deleteRecord("Client", client.getId(), holder.deleteImage, holder.deleteProgress);
                    }

                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types other than 0 and 1 would leave holder null, but getItemViewType only returns those
        // two.
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.client_menu, parent, false);
                holder = new ClientHolder(v);
                break;
            case 1:
                View v1 = inflater.inflate(R.layout.ads_layout, parent, false);
                holder = new AdHolder(v1);
                break;
        }
        return holder;
    }


    // Recycler View Holder
    public class ClientHolder extends RecyclerView.ViewHolder {
        TextView line1, line2, line3, line4;
        LinearLayout editLayout, deleteLayout;
        ImageView deleteImage;
        ProgressBar deleteProgress;

        public ClientHolder(View itemView) {
            super(itemView);

            line1 = itemView.findViewById(R.id.line_1);
            line2 = itemView.findViewById(R.id.line_2);
            line3 = itemView.findViewById(R.id.line_3);
            line4 = itemView.findViewById(R.id.line_4);
            editLayout = itemView.findViewById(R.id.lin_edit);
            deleteLayout = itemView.findViewById(R.id.lin_delete);
            deleteImage = itemView.findViewById(R.id.img_delete);
            deleteProgress = itemView.findViewById(R.id.pbar_delete);
        }
    }


    // Show Progress Bar
    // On Delete
    private void deleteRecord(final String selectedTable, final String recId, final ImageView image, final ProgressBar progress) {

        // Change visibility
        image.setVisibility(View.GONE);
        // Swaps the delete icon for a spinner until one of the two listeners puts it back, then
        // queues a POST with the table name and record id as form fields.
        progress.setVisibility(View.VISIBLE);

        // POST request to the delete API
        Request<String> request = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/delete_api.php", new Response.Listener<String>() {
            // Volley delivers the raw reply text here on the main thread; the icon is restored
            // before parsing so it comes back even when the reply is not JSON.
            @Override
            public void onResponse(String response) {

                // Change visibility
                image.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);

                // Response Parse
                ResponseParser responseParser = new ResponseParser(response);
                // ResponseParser returns an empty object for text that is not JSON, so
                // has("error") is then false and nothing is deleted.
                JSONObject resObj = responseParser.parse();

                try {
                    // Only an error value reading "false" counts as success; the local row is
                    // removed before the client list screen is started.
                    if (resObj.has("error") && resObj.getString("error").equals("false")) {
                        database.deleteCvById(recId);
                        context.startActivity(new Intent(context, MCliVen.class));
                        activity.overridePendingTransition(R.anim.bottom_up_1, R.anim.bottom_up_1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures and timeouts only restore the icon; no message is shown and the
            // local row stays.
            @Override
            public void onErrorResponse(VolleyError error) {

                // Change visibility
                image.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // selTable carries "Client" from the delete button, and id the record id.
                Map<String, String> params = new HashMap<>();
                params.put("selTable", selectedTable);
                params.put("id", recId);
                return params;
            }
        };

        // Timeout
        request.setRetryPolicy(new RetryPolicy() {
            // Each attempt may wait 50000 ms, that is 50 seconds, before timing out.
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            // retry below always rethrows, so the first failure is final whatever count is
            // reported here.
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
            // Rethrowing ends the request after its first failure or timeout and hands the error
            // to the error listener.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        /* Request Queue */
        BaseApplication.getRequestQueue(context).add(request);
    }

    /**
     * Loads one banner when the holder is built; onBindViewHolder does nothing for ad rows, so a
     * recycled ad holder keeps the ad it already loaded.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdHolder(View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.adView);

            // Admob
            AdRequest adRequest = new AdRequest.Builder().build();
            // The Mobile Ads SDK is initialised with the app id from resources each time an ad
            // holder is built, before the ad request is sent.
            com.google.android.gms.ads.MobileAds.initialize(context, context.getString(R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }
}
