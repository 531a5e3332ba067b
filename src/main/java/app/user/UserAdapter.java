package app.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.master.user.activity.MUser;
import com.talvaza.estimate.master.user.activity.NUUser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Activity activity;

    private List<User> items;
    private EstimateDbHelper database;

    public UserAdapter(Context context, List<User> items) {
        this.context = context;
        this.activity = (Activity) context;
        this.items = items;
        this.database = new EstimateDbHelper(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getType() != null && items.get(position).getType().equals("ads")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final User user = items.get(position);

        if (holder.getItemViewType() == 0) {

            final UserHolder userHolder = (UserHolder) holder;

            userHolder.name.setText(user.getName());
            userHolder.email.setText(user.getEmail());
            userHolder.mobile.setText(user.getMobile());

            // On Edit
            userHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, NUUser.class);
                    intent.putExtra("luId", user.getId());
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.bottom_up_1, R.anim.bottom_up_1);
                }
            });

            // On Delete
            userHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteRecord("User", user.getId(), userHolder.deleteImage, userHolder.deleteProgress);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new AdHolder(inflater.inflate(R.layout.ads_layout, parent, false));
        }
        return new UserHolder(inflater.inflate(R.layout.user_menu, parent, false));
    }

    // Recycler View Holder
    public class UserHolder extends RecyclerView.ViewHolder {
        TextView name, email, mobile;
        LinearLayout editLayout, deleteLayout;
        ImageView deleteImage;
        ProgressBar deleteProgress;

        public UserHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_u_name);
            email = itemView.findViewById(R.id.tv_u_email);
            mobile = itemView.findViewById(R.id.tv_u_mobile);
            editLayout = itemView.findViewById(R.id.lin_edit);
            deleteLayout = itemView.findViewById(R.id.lin_delete);
            deleteImage = itemView.findViewById(R.id.img_delete);
            deleteProgress = itemView.findViewById(R.id.pbar_delete);
        }
    }

    // On Delete: the backend first, then the local row
    private void deleteRecord(final String selectedTable, final String recId, final ImageView image, final ProgressBar progress) {

        // Change visibility
        image.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        // POST request to the delete API
        Request<String> request = new StringRequest(Request.Method.POST, Environment.PRODUCTION.getBaseUrl() + "/quotation/api/delete_api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Change visibility
                image.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);

                // Response Parse
                ResponseParser responseParser = new ResponseParser(response);
                JSONObject resObj = responseParser.parse();

                try {
                    if (resObj.has("error") && resObj.getString("error").equals("false")) {
                        database.deleteUser(recId);
                        context.startActivity(new Intent(context, MUser.class));
                        activity.overridePendingTransition(R.anim.bottom_up_1, R.anim.bottom_up_1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Change visibility
                image.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("selTable", selectedTable);
                params.put("id", recId);
                return params;
            }
        };

        // Timeout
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

        /* Request Queue */
        BaseApplication.getRequestQueue(context).add(request);
    }

    public class AdHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdHolder(View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.adView);

            // Admob
            AdRequest adRequest = new AdRequest.Builder().build();
            MobileAds.initialize(context, context.getString(R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }
}
