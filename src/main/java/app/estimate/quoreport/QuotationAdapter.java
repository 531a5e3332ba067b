/*
 * A RecyclerView adapter for QuotationRecord rows, where an entry whose number is "ads" is shown
 * as a banner ad. getItemViewType picks the type from the number, and onCreateViewHolder inflates
 * either the quotation-row layout or the ad layout. onBindViewHolder fills only quotation rows,
 * with the capitalised number, client name, amount and date. An ad holder initialises the ads
 * library and requests an ad in its constructor, and no further binding happens for it.
 */
package app.estimate.quoreport;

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

public class QuotationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;

    /**
     * Indexed directly by adapter position, and its size is the item count.
     */
    private List<QuotationRecord> items;

    public QuotationAdapter(Context context, List<QuotationRecord> items) {
        this.context = context;
        this.items = items;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type was set when the holder was created. Type 1 has no case here, so ad rows bind
        // nothing.
        int viewType = holder.getItemViewType();
        QuotationRecord item = items.get(position);

        switch (viewType) {
            case 0:
                QuotationAdapter.QuotationHolder quotationHolder = (QuotationAdapter.QuotationHolder) holder;
                // Unlike the product report, the number shown is the record's own number, not its
                // position. For example, "qt-001 draft" becomes "Qt-001 Draft".
                quotationHolder.numberView.setText(capitalizeWords(item.getNumber()));
                quotationHolder.customerNameView.setText(item.getClientName());
                quotationHolder.amountView.setText(item.getAmount());
                quotationHolder.dateView.setText(item.getDate());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left null for any type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View menuView = layoutInflater.inflate(R.layout.quo_report_menu, parent, false);
                holder = new QuotationAdapter.QuotationHolder(menuView);
                break;
            case 1:
                View adsView = layoutInflater.inflate(R.layout.ads_layout, parent, false);
                holder = new QuotationAdapter.QuotationAdHolder(adsView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The sentinel is read from the number field, so the number must not be null or this call
        // throws.
        if (items.get(position).getNumber().equals("ads")) {
            return 1;
        } else {
            return 0;
        }
    }

    public class QuotationHolder extends RecyclerView.ViewHolder {
        public TextView numberView, customerNameView, amountView, dateView;


        public QuotationHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.est_quo_num);
            customerNameView = view.findViewById(R.id.est_quo_c_name);
            amountView = view.findViewById(R.id.est_quo_amount);
            dateView = view.findViewById(R.id.est_quo_date);

        }

    }

    public class QuotationAdHolder extends RecyclerView.ViewHolder{
        public AdView adView;

        public QuotationAdHolder(View view){
            super(view);
            adView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Uses the adapter's context, since this holder is an inner class. It runs once per
            // created holder and not again when the holder is rebound.
            MobileAds.initialize(context, context.getString(R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }

    /**
     * Lowercases, splits on single spaces and capitalises each word's first letter. Blank input
     * returns "".
     */
    private String capitalizeWords(String str){
        if (!str.trim().isEmpty()){
            String[] words = str.toLowerCase().split(" ");
            StringBuilder builder = new StringBuilder();
            for (int i=0; i < words.length; i++){
                String word = words[i];
                if (i >0 && word.length()> 0) builder.append(" ");
                // Empty pieces left by repeated spaces are skipped, and no separator is added
                // before them, so "a  b" becomes "A B".
                if (word.length() > 0) builder.append(word.substring(0, 1).toUpperCase()+word.substring(1));
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
