/*
 * A RecyclerView adapter that lists ProReportItem rows, with some list entries shown as banner ads
 * instead of data rows. getItemViewType returns 1 for an item whose id is "ads" and 0 otherwise.
 * onCreateViewHolder inflates the ad layout or the report-row layout to match that type.
 * onBindViewHolder fills only type-0 rows, using the row's position for its number and the item's
 * name, quantity and price for the other columns. An ad holder starts loading its ad when it is
 * created, and nothing is bound to it afterwards.
 */
package app.estimate.proreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class ProReportAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Read by position on every bind and type lookup, and its size is the item count, so every
     * index the view asks for must exist in this list.
     */
    private List<ProReportItem> items;

    public ProReportAdapter(Context context, List<ProReportItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 0 has a case, so ad rows pass through the switch with nothing bound.
        int viewType = holder.getItemViewType();
        ProReportItem item = items.get(position);
        switch (viewType){
            case 0 :
                ProReportHolder productReportHolder = (ProReportHolder) holder;
                // The number comes from the position, not from the item: position 4 shows "5". Ad
                // rows take up positions too, so they are counted in this numbering.
                // capitalizeWords leaves a string of digits unchanged.
                productReportHolder.numberView.setText(capitalizeWords(""+(position+1)));
                productReportHolder.descriptionView.setText(item.getName());
                productReportHolder.quantityView.setText(item.getQuantity());
                productReportHolder.priceView.setText(item.getPrice());
                break;
        }

    }

   @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Stays null for any type other than 0 or 1, but getItemViewType only ever returns those
       // two.
       RecyclerView.ViewHolder holder = null;
       LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
       switch (viewType) {
           case 0:
               View menuView = layoutInflater.inflate(R.layout.pro_report_menu, parent, false);
               holder = new ProReportHolder(menuView);
               break;
           case 1:
               View adsView = layoutInflater.inflate(R.layout.ads_layout, parent, false);
               holder = new ProReportAdapter.AdHolder(adsView);
               break;
       }
       return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The id must not be null, or equals would throw here.
        if (items.get(position).getId().equals("ads")) {
            return 1;
        } else {
            return 0;
        }
    }

    public class ProReportHolder extends RecyclerView.ViewHolder{
        TextView numberView, descriptionView, quantityView, priceView;


        ProReportHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.est_pr_num);
            descriptionView = view.findViewById(R.id.est_pr_des);
            quantityView = view.findViewById(R.id.est_pr_qty);
            priceView = view.findViewById(R.id.est_pr_price);
        }

    }

    public class AdHolder extends RecyclerView.ViewHolder{
        public AdView adView;

        public AdHolder(View view){
            super(view);
            adView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Runs once for each ad holder the view creates. A holder that is reused for a later
            // ad row is not initialised or loaded again, because nothing is done for type 1 in
            // onBindViewHolder.
            MobileAds.initialize(context, context.getString(R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }

    /**
     * Lowercases the whole string, splits it on single spaces and uppercases the first letter of
     * each word, so "hello WORLD" becomes "Hello World". Blank or whitespace-only input returns
     * "".
     */
    private String capitalizeWords(String str){
        if (!str.trim().isEmpty()){
            String[] words = str.toLowerCase().split(" ");
            StringBuilder builder = new StringBuilder();
            for (int i=0; i < words.length; i++){
                String word = words[i];
                // Adds a separator only before a non-empty word that is not the first, so the
                // words are rejoined with single spaces.
                if (i >0 && word.length()> 0) builder.append(" ");
                builder.append(word.substring(0, 1).toUpperCase()+word.substring(1));
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // Counts ad entries as well as data rows.
        return items.size();
    }
}
