/*
 * Fills a RecyclerView with dashboard entries and picks a row type for each one: entries whose
 * kind is "ads" become banner ad rows, and all others become menu badges. A badge shows the
 * entry's icon, background, title, shortened count and optional subtitle. Tapping a badge opens
 * the screen chosen by the entry's route number. The constructor's context is cast to Activity and
 * is used both to start those screens and to initialise ads.
 */
package app.dashboard.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;
import com.talvaza.estimate.master.cliven.activity.MCliVen;
import com.talvaza.estimate.master.product.activity.MProduct;
import com.talvaza.estimate.pdf.activity.ManagePdf;
import com.talvaza.estimate.quotation.activity.MQuotation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;
import java.util.Locale;

public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU = 0;
    private static final int ADS = 1;
    private Context context;
    private List<DashboardItem> items;


    public DashboardAdapter(Context context,List<DashboardItem> items) {
        this.context = context;
        this.items = items;
        Activity activity = (Activity) context;

    }

    // Shortens large counts with a metric suffix, e.g. 1500 -> "1.5 K"
    @SuppressLint("DefaultLocale")
    public static String formatCount(long count) {
        // Values under 1000, negatives included, come back unshortened, which keeps exp at 1 or
        // more below, so charAt(exp-1) stays in range.
        if(count < 1000) return "" + count;
        // exp counts whole thousand-groups: for 2,500,000, log(2.5e6)/log(1000) ≈ 2.13, so exp =
        // 2, the number shown is 2.5 and the suffix is 'M'.
        int exp = (int) ( Math.log(count) / Math.log(1000) );
        // Locale.US fixes '.' as the decimal mark; the six suffixes reach exp 6 ('E'), enough for
        // Long.MAX_VALUE.
        return String.format(Locale.US, "%.1f %c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp-1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        DashboardItem item = items.get(position);
        // A null kind, as left by DashboardItem's six-argument constructor, falls back to a menu
        // row.
        if(item.getKind() != null){
            if (item.getKind().equals("ads")) {
                return ADS;
            }
        }
        return MENU;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final DashboardItem item = items.get(position);

        // Only menu rows are bound; an ad row needs no per-position data because its holder
        // requests the ad when created.
        switch (holder.getItemViewType()) {
            case MENU:
                DashboardMenuHolder menuHolder = (DashboardMenuHolder) holder;
                menuHolder.icon.setImageResource(item.getIconRes());
                menuHolder.container.setBackgroundResource(item.getBackgroundRes());
                menuHolder.title.setText(item.getTitle());
                // The count must be a decimal integer string, since Long.parseLong throws
                // NumberFormatException on null, empty or non-numeric text.
                menuHolder.badge.setText("Count : "+formatCount(Long.parseLong(item.getCount())));
                // Both branches set visibility and text because holders are recycled; the subtitle
                // must not be null.
                if(!item.getSubtitle().isEmpty()) {
                    menuHolder.subtitle.setVisibility(View.VISIBLE);
                    menuHolder.subtitle.setText(item.getSubtitle());
                }else {
                    menuHolder.subtitle.setVisibility(View.GONE);
                    menuHolder.subtitle.setText("");
                }
                menuHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each badge opens its list: the quotations (1-3), products (4), clients (5) or PDF files (6)
                        Class<?>[] screens = {MQuotation.class, MQuotation.class, MQuotation.class, MProduct.class, MCliVen.class, ManagePdf.class};
                        // The route is a 1-based index into screens, so "4" opens the products
                        // screen; a route outside 1–6 or a non-numeric route throws on tap.
                        context.startActivity(new Intent(context, screens[Integer.parseInt(item.getRoute()) - 1]));
                    }
                });
                break;
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh = null;
        View view;

        switch (viewType) {
            case MENU:
                view = inflater.inflate(R.layout.dash_badge_menu, parent, false);
                vh = new DashboardMenuHolder(view);
                break;
            case ADS:
                view = inflater.inflate(R.layout.ads_layout, parent, false);
                vh = new AdViewHolder(view);
                break;
        }
        return vh;

    }

    public class DashboardMenuHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout container;
        TextView title,subtitle,badge;

        public DashboardMenuHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_dash_menu);
            container =itemView.findViewById(R.id.ll_dash_menu_1);
            title = itemView.findViewById(R.id.tv_dash_menu_1);
            subtitle = itemView.findViewById(R.id.tv_dash_menu_2);
            LinearLayout lin2=itemView.findViewById(R.id.ll_dash_menu_2);
            badge = itemView.findViewById(R.id.tv_dash_badge);
        }
    }

    /**
     * Each ad row initialises the ads SDK with the app id from resources and loads an ad when the
     * holder is created, so an ad is requested once per inflated row, not once per bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            MobileAds.initialize(context, context.getString(R.string.ad_id));
            adView.loadAd(adRequest);
        }
    }

}
