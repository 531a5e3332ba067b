/*
 * Shows a client list in a RecyclerView with two row kinds: content rows with a serial, a name and
 * a detail line, and banner ad rows. getItemViewType picks the kind for each item,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills content rows only.
 * An ad row loads its banner once, when its holder is created.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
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

import app.client.list.ClientItem;

public class ClientReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * These view-type codes link getItemViewType to the switch statements in onCreateViewHolder
     * and onBindViewHolder, so they must stay distinct.
     */
    final int CONTENT = 0;
    final int ADS = 1;
    private List<ClientItem> items;

    public ClientReportAdapter(Context context, List<ClientItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The count includes ad placeholder items, since they sit in the same list as real
        // clients.
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {

        // items whose first line is "ads" are shown as banner ad rows
        if (items.get(position).getLine1().equals("ads"))
            return ADS;
        else
            return CONTENT;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ClientItem item = items.get(position);

        // There is no ADS case, so ad rows get no per-position binding. Their content comes only
        // from the load made in AdViewHolder's constructor.
        switch (holder.getItemViewType()) {

            case CONTENT:

                LineViewHolder lineViewHolder = (LineViewHolder) holder;
                // The serial is the adapter position, so ad rows are counted too. With an ad at
                // position 1, the client at position 2 shows "3".
                lineViewHolder.serialView.setText("" + (position + 1));
                lineViewHolder.nameView.setText(item.getLine1());
                // A null or empty third line is shown as "N/A", so the detail view never keeps
                // text from an earlier row when recycled.
                if (item.getLine3() != null && !item.getLine3().equals(""))
                    lineViewHolder.detailView.setText(item.getLine3());
                else
                    lineViewHolder.detailView.setText("N/A");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This stays null only for a view type other than the two codes, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case CONTENT:

                View itemView = inflater.inflate(R.layout.cli_report_menu, parent, false);
                holder = new LineViewHolder(itemView);
                break;

            case ADS:

                View adsView = inflater.inflate(R.layout.ads_layout, parent, false);
                holder = new AdViewHolder(adsView);
                break;
        }

        return holder;
    }

    public class LineViewHolder extends RecyclerView.ViewHolder {

        TextView serialView, nameView, detailView;

        LineViewHolder(final View view) {

            super(view);
            serialView = view.findViewById(R.id.r_line_1);
            nameView = view.findViewById(R.id.r_line_2);
            detailView = view.findViewById(R.id.r_line_3);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdView adView;

        public AdViewHolder(final View view) {

            super(view);
            this.adView = view.findViewById(R.id.adView);
            // Runs once per created holder, not once per bind. Recycled ad rows keep the ad they
            // first loaded, while each newly inflated ad row initializes MobileAds and requests a
            // new ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            MobileAds.initialize(context, context.getString(R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }
}
