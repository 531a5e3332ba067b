package app.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.company.list.ResponseParser;
import app.database.EstimateDbHelper;
import app.product.listener.ProductActionListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.Environment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

// MProduct's list: a product row (name, code, description, quantity x price) with edit and delete, and ad rows
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    private List<Product> items, allItems;
    private ProductActionListener listener;
    private EstimateDbHelper database;

    public ProductAdapter(Context context, List<Product> items, List<Product> allItems, ProductActionListener listener) {
        this.context = context;
        this.items = items;
        this.allItems = allItems;
        this.listener = listener;
        database = new EstimateDbHelper(context);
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

    // null and "null" read as empty
    private static String text(String value) {
        return value == null || value.equals("null") ? "" : value.trim();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Product product = items.get(position);

        if (viewHolder.getItemViewType() == 0) {

            final ProductHolder holder = (ProductHolder) viewHolder;

            holder.line1.setText(text(product.getName()));
            holder.line2.setText(text(product.getCode()));
            holder.line2.setVisibility(text(product.getCode()).isEmpty() ? View.GONE : View.VISIBLE);
            holder.line3.setText(text(product.getDescription()));
            holder.line3.setVisibility(text(product.getDescription()).isEmpty() ? View.GONE : View.VISIBLE);
            holder.line4.setText((text(product.getQuantity()) + " " + text(product.getUnit())).trim() + " x " + text(product.getPrice()));

            // On Edit
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.editProduct(product);
                }
            });

            // On Delete
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteRecord("Product", product.getId(), holder.deleteImage, holder.deleteProgress);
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
        return new ProductHolder(inflater.inflate(R.layout.product_menu, parent, false));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String input = constraint.toString().toLowerCase();
                List<Product> filteredList = allItems;
                if (!input.isEmpty()) {
                    filteredList = new ArrayList<>();
                    for (Product product : allItems) {
                        if (product.getType() == null && (text(product.getName()).toLowerCase().contains(input)
                                || text(product.getCode()).toLowerCase().contains(input)
                                || text(product.getDescription()).toLowerCase().contains(input))) {
                            filteredList.add(product);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (List<Product>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    // Recycler View Holder
    public class ProductHolder extends RecyclerView.ViewHolder {
        TextView line1, line2, line3, line4;
        LinearLayout editLayout, deleteLayout;
        ImageView deleteImage;
        ProgressBar deleteProgress;

        public ProductHolder(View itemView) {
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

    // On Delete: the backend first, then the local row, then the list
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
                JSONObject resObj = new ResponseParser(response).parse();

                try {
                    if (resObj.has("error") && resObj.getString("error").equals("false")) {
                        database.deleteProduct(recId);
                        listener.refresh();
                    } else if (resObj.has("msg")) {
                        Toast.makeText(context, resObj.getString("msg"), Toast.LENGTH_SHORT).show();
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
            com.google.android.gms.ads.MobileAds.initialize(context, context.getString(R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }
}
