/*
 * Feeds a RecyclerView with company rows and ad rows and lets the user choose the current company.
 * The current company's id lives under comId in the SCompany preferences. Each bind reads it into
 * one field shared by all rows, saves the bound company when nothing is stored, and shows the
 * saved company's switch as on and locked. Turning on another row's switch saves that id and
 * passes it to the callback, but only with an active subscription or for the row at position 0.
 * Deleting posts to the server and, on success, removes the company and its dependent local data
 * before starting the company list screen again.
 */
package app.company.list;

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

import app.callback.ResultListener;
import app.database.EstimateDbHelper;
import app.estimate.item.EstimateItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;
import com.talvaza.estimate.global.CustomToast;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.master.company.activity.MCompany;
import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.subscription.activity.Subscription;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to Activity on every bind, so the adapter must be built with an Activity context.
     */
    private Context context;
    private Activity activity;

    /**
     * The caller's list object itself; adapter positions index it directly.
     */
    private List<Company> items;
    /**
     * Recreated on every bind; click and reply handlers read whichever helper is current when they
     * run.
     */
    private EstimateDbHelper database;

    // Session user ids and selected company
    String userId = "", userMuId = "", selectedCompanyId = "";
    /**
     * May be null; it is checked before each call and receives the newly chosen company id.
     */
    private ResultListener callback;

    /**
     * Session ids are read once here, while the selected company id is read again on each bind.
     */
    public CompanyAdapter(Context context, List<Company> items, ResultListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;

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
        // The exact type "ads" gives the ad row kind (1); any other type, null included, gives a
        // company row (0).
        if(items.get(position).getType() != null && items.get(position).getType().equals("ads")) {
            return 1;
        }else {
            items.get(position).getType();
            return 0;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        activity = (Activity) context;
        // Init DataBase
        database = new EstimateDbHelper(context);

        final Company company = items.get(position);
        if (viewHolder.getItemViewType() == 0) {

            final CompanyHolder holder = (CompanyHolder) viewHolder;

            // View
            holder.addressLine1.setText(company.getName());
            // A recycled holder may still show another company's lines
            holder.addressLine2.setVisibility(View.GONE);
            holder.addressLine3.setVisibility(View.GONE);
            holder.addressLine4.setVisibility(View.GONE);
            holder.addressLine5.setVisibility(View.GONE);

            // The tax line needs a tax number that is neither empty nor "0" and a non-empty
            // country. A country starting with "ind" in any letter case, such as "India" or
            // "INDIA", gets the GST label and any other country the generic tax label, each
            // followed by a space and the number.
            if (!company.getTaxNumber().isEmpty() && !company.getTaxNumber().equals("0")) {
                if (!company.getCountry().isEmpty()) {
                    if (company.getCountry().toLowerCase().startsWith("ind")) {
                        holder.addressLine2.setVisibility(View.VISIBLE);
                        holder.addressLine2.setText(context.getString(R.string.pro_common_gst) + " " + company.getTaxNumber());
                    } else {
                        holder.addressLine2.setVisibility(View.VISIBLE);
                        holder.addressLine2.setText(context.getString(R.string.pro_common_tax) + " " + company.getTaxNumber());
                    }
                }
            }

            // All three address parts must be present or the line stays hidden; "12 Main St",
            // "Block B", "Sector 4" shows as "12 Main St, Block B, Sector 4".
            if (!company.getAddressLine1().isEmpty() && !company.getAddressLine2().isEmpty() && !company.getAddressLine3().isEmpty()) {
                holder.addressLine3.setVisibility(View.VISIBLE);
                holder.addressLine3.setText(company.getAddressLine1() + ", " + company.getAddressLine2() + ", " + company.getAddressLine3());
            }

            // Shown only when city, state and pincode are all set, e.g. "Springfield, Ohio -
            // 45501".
            if (!company.getCity().isEmpty() && !company.getState().isEmpty() && !company.getPincode().isEmpty()) {
                holder.addressLine4.setVisibility(View.VISIBLE);
                holder.addressLine4.setText(company.getCity() + ", " + company.getState() + " - " + company.getPincode());
            }

            // Needs only a mobile number, which is shown after the localised label.
            if (!company.getMobile().isEmpty()) {
                holder.addressLine5.setVisibility(View.VISIBLE);
                holder.addressLine5.setText(context.getString(R.string.pro_common_mobile) + " " + company.getMobile());
            }

            // Shared Preference
            SharedPreferences sharedPreference = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
            // Read again on every bind, so a selection saved by a switch appears once a row is
            // bound again.
            selectedCompanyId = sharedPreference.getString("comId", "");

            // With nothing saved, the company of whichever row is bound first becomes the
            // selection, so an id is always stored after one bind.
            if (selectedCompanyId.equals("")) {
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putString("comId", company.getId());
                editor.apply();

                // apply() updates the in-memory preferences at once, so this read returns the id
                // just written even before it reaches disk.
                selectedCompanyId = sharedPreference.getString("comId", "");

            }

            // The selected row's switch is checked and disabled so it cannot be turned off, and
            // its layout gets the highlight background. Other rows are reset because their holder
            // may have shown the selected company before.
            if (company.getId().equals(selectedCompanyId)) {
                holder.companySwitch.setChecked(true);
                holder.companySwitch.setEnabled(false);

                holder.switchLayout.setBackgroundResource(R.drawable.button_6);
            } else {
                holder.companySwitch.setChecked(false);
                holder.companySwitch.setEnabled(true);

                // Resource 0 removes any background left from a previously selected company.
                holder.switchLayout.setBackgroundResource(0);
            }

            // Switch
            holder.companySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Only turning a switch on is handled; unchecking does nothing here.
                    if (isChecked) {
                        // Check Old Company Selected
                        if (!company.getId().equals(selectedCompanyId)) {
                            // Subscription Details
                            SharedPreferences sessionPreference = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                            // Subscription values come from the session preferences at click time,
                            // not at construction.
                            String userSubId = sessionPreference.getString("user_Sub_Id", "");
                            String userSubStatus = sessionPreference.getString("user_Sub_Status", "");

                            // AppUtils.getAccessStatus reduces the two values to a string, and any
                            // non-empty result is treated as active.
                            String subStatus = AppUtils.getAccessStatus(userSubId, userSubStatus);

                            // On Selecting Company
                            if (!subStatus.isEmpty()) { // Active
                                // The id is saved before the callback runs, so anything reading
                                // SCompany from the callback sees the new selection; this adapter
                                // does not rebind the other rows itself.
                                SharedPreferences.Editor editor = sharedPreference.edit();
                                editor.putString("comId", company.getId());
                                editor.apply();
                                if (callback != null) {
                                    callback.onResult(String.valueOf(company.getId()));
                                }

                            } else {
                                // position is the value captured when this row was bound; the row
                                // at position 0 may be chosen without an active subscription.
                                if (position == 0) { // first company is allowed without subscription
                                    SharedPreferences.Editor editor = sharedPreference.edit();
                                    editor.putString("comId", company.getId());
                                    editor.apply();
                                    if (callback != null) {
                                        callback.onResult(String.valueOf(company.getId()));
                                    }

                                } else {
                                    // Any other row without an active subscription gets a message
                                    // and the subscription screen, and nothing is saved.
                                    CustomToast.createStyledToast(
                                            context, context.getString(R.string.pro_cu_pmsg), CustomToast.defaultDuration, 2)
                                            .show();

                                    context.startActivity(new Intent(context, Subscription.class));
                                    activity.overridePendingTransition(R.anim.bottom_up_2, R.anim.bottom_up_1);
                                }

                            }

                        } else {
                            // Reached when the tapped company already equals the shared
                            // selectedCompanyId field, which holds the value read by the most
                            // recent bind of any row.
                            CustomToast.createStyledToast(context, context.getString(R.string.pro_a_msg), CustomToast.defaultDuration, 0).show();
                        }

                    }
                }
            });

            // On Edit Company
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // User Permission
                    if (!userMuId.equals(userId) && database.getPermissionStatus(userId, "company", "update") == 0) {
                        CustomToast.createStyledToast(context, context.getString(R.string.pro_ce_pmsg), CustomToast.defaultDuration, 2).show();
                    } else {
                        Intent intent = new Intent(context, NUCompany.class);
                        // The form receives the company id under the key cId.
                        intent.putExtra("cId", company.getId());
                        context.startActivity(intent);
                        activity.overridePendingTransition(R.anim.bottom_up_1, R.anim.bottom_up_1);
                    }

                }
            });

            // On Delete Company
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // User Permission
                    if (!userMuId.equals(userId) && database.getPermissionStatus(userId, "company", "delete") == 0) {
                        CustomToast.createStyledToast(context, context.getString(R.string.pro_cd_pmsg), CustomToast.defaultDuration, 2).show();
                    } else {
                        // Passes this row's own icon and spinner so only this row shows the
                        // pending state.
                        deleteRecord("Company", company.getId(), holder.deleteImage, holder.deleteProgress);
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
                View v = inflater.inflate(R.layout.company_menu, parent, false);
                holder = new CompanyHolder(v);
                break;
            case 1:
                View v1 = inflater.inflate(R.layout.ads_layout, parent, false);
                holder = new AdHolder(v1);
                break;
        }
        return holder;
    }


    // Recycler View Holder
    public class CompanyHolder extends RecyclerView.ViewHolder {
        TextView addressLine1, addressLine2, addressLine3, addressLine4, addressLine5;
        LinearLayout editLayout, deleteLayout, switchLayout;
        SwitchButton companySwitch;
        ImageView deleteImage;
        ProgressBar deleteProgress;

        public CompanyHolder(View itemView) {
            super(itemView);
            addressLine1 = itemView.findViewById(R.id.address_line_1);
            addressLine2 = itemView.findViewById(R.id.address_line_2);
            addressLine3 = itemView.findViewById(R.id.address_line_3);
            addressLine4 = itemView.findViewById(R.id.address_line_4);
            addressLine5 = itemView.findViewById(R.id.address_line_5);
            editLayout = itemView.findViewById(R.id.lin_edit);
            deleteLayout = itemView.findViewById(R.id.lin_delete);
            switchLayout = itemView.findViewById(R.id.lin_com_switch);
            companySwitch = itemView.findViewById(R.id.com_switch);
            deleteImage = itemView.findViewById(R.id.img_delete);
            deleteProgress = itemView.findViewById(R.id.pbar_delete);
        }
    }

    // Show Progress Bar
    // On Delete
    private void deleteRecord(final String selectedTable, final String recId, final ImageView image, final ProgressBar progress) {

        // Change visibility
        image.setVisibility(View.GONE);
        // Hides the delete icon and shows the spinner until one of the listeners restores them,
        // then queues a POST with selTable "Company" and the company id.
        progress.setVisibility(View.VISIBLE);

        // POST request to the delete API
        Request<String> request = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/delete_api.php", new Response.Listener<String>() {
            // Volley delivers the raw reply on the main thread; the icon comes back first so it
            // returns whatever the reply holds.
            @Override
            public void onResponse(String response) {

                // Change visibility
                image.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);

                // Response Parse
                ResponseParser responseParser = new ResponseParser(response);
                // An empty object comes back when the reply text is not JSON.
                JSONObject resObj = responseParser.parse();

                try {
                    // getString throws JSONException when error is missing, which includes the
                    // empty object from an unparseable reply, so the catch below then skips every
                    // deletion. Only a value reading "false" counts as success.
                    if (resObj.getString("error").equals("false")) {

                        // Selected Company Details
                        SharedPreferences sP = context.getSharedPreferences("SCompany", Context.MODE_PRIVATE);
                        // Read from preferences rather than from the adapter field, which may hold
                        // a value from another row's bind.
                        String selectedCompanyId = sP.getString("comId", "");
                        // Check Update Company is Selected Company
                        if (recId.equals(selectedCompanyId)) {
                            SharedPreferences.Editor editor = sP.edit();
                            // clear() empties the whole SCompany file, so the next bind saves the
                            // first bound company as the new selection.
                            editor.clear();
                            editor.apply();
                        }

                        // Delete related with Company
                        for (EstimateItem quotation : database.listQuotationsByCompany(recId)) {
                            // Products are reached through the quotation list, so this loop must
                            // run before the quotations themselves are deleted; each quotation's
                            // getHsnCode() value is what selects its products.
                            database.deleteQuotationProductsForQuotation(quotation.getHsnCode());
                        }

                        // Dependent rows go before the company row: quotations, then the
                        // deleteCvsByCompany rows, then products, and the company last.
                        database.deleteQuotationsByCompany(recId);

                        database.deleteCvsByCompany(recId);

                        database.deleteProductsByCompany(recId);

                        database.deleteCompany(recId);

                        // The adapter's own list is left unchanged; the company list screen is
                        // started again instead.
                        context.startActivity(new Intent(context, MCompany.class));
                        activity.overridePendingTransition(R.anim.bottom_up_1, R.anim.bottom_up_1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures and timeouts only restore the icon; nothing local is deleted and no
            // message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {

                // Change visibility
                image.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields: selTable names the table and id is the company id.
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

            // Rethrowing ends the request after its first failure or timeout and passes the error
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
     * Loads one banner when the holder is built; binding does nothing for ad rows, so a recycled
     * ad holder keeps its loaded ad.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdHolder(View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.adView);

            // Admob
            AdRequest adRequest = new AdRequest.Builder().build();
            // The Mobile Ads SDK is initialised with the app id from resources for each ad holder
            // built, before its request is sent.
            com.google.android.gms.ads.MobileAds.initialize(context, context.getString(R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }
}
