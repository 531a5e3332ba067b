/*
 * Displays quotation line items as read-only rows, each with a numbered label, name, HSN code,
 * quantity, measure, price, amount and description. Quantity and price text is cut down to digits
 * and dots before parsing. Rows whose price type is "123" show a price and an amount computed as
 * quantity times price; other rows show the stored price and amount text. The scratch number
 * fields are shared by all binds and reset at the start of each.
 */
package app.estimate.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;

import java.util.List;

public class EstimateItemAdapter extends RecyclerView.Adapter<EstimateItemAdapter.ItemViewHolder> {


    private List<EstimateItem> items;
    private Context context;
    /**
     * Scratch values reused by every bind. They carry nothing between rows because
     * onBindViewHolder resets the numbers and reassigns the strings before using them.
     */
    private String priceString = "";
    private String qtyString = "";
    private Double priceValue = 0.0;
    private Double qtyValue = 0.0;
    private Double amountValue = 0.0;

    public EstimateItemAdapter(Context context, List<EstimateItem> items) {
        this.context = context;
        this.items = items;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView s_no;
        EditText e_name;
        EditText e_hsn_sac_code;
        EditText e_qty;
        EditText e_measure;
        EditText e_price;
        TextView e_amount;
        EditText e_desc;

        ItemViewHolder(View view) {
            super(view);
            s_no = (TextView) view.findViewById(R.id.s_no);
            e_name = (EditText) view.findViewById(R.id.e_name);
            e_hsn_sac_code = (EditText) view.findViewById(R.id.e_hsn_sac_code);
            e_qty = (EditText) view.findViewById(R.id.e_qty);
            e_measure = (EditText) view.findViewById(R.id.e_measure);
            e_price = (EditText) view.findViewById(R.id.e_price);
            e_amount = (TextView) view.findViewById(R.id.e_amount);
            e_desc = (EditText) view.findViewById(R.id.e_desc);
            // All fields are disabled, so rows are display-only and nothing typed flows back into
            // the items.
            s_no.setEnabled(false);
            e_name.setEnabled(false);
            e_hsn_sac_code.setEnabled(false);
            e_qty.setEnabled(false);
            e_measure.setEnabled(false);
            e_price.setEnabled(false);
            e_amount.setEnabled(false);
            e_desc.setEnabled(false);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v_item_menu, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ItemViewHolder itemHolder, int position) {
        final EstimateItem item = items.get(position);
        // Reset so that a row whose text fails to parse shows 0 rather than the previous row's
        // value.
        priceValue = 0.0;
        qtyValue = 0.0;
        amountValue = 0.0;
        // Numbering starts at 1: position 0 gets the item string followed by "#1".
        itemHolder.s_no.setText(context.getString(R.string.pro_common_item) + "#" + (position + 1));
        // Name, HSN code, quantity, price, description and price type are dereferenced without
        // null checks, so each must be non-null or binding throws.
        itemHolder.e_name.setText(item.getName().trim());
        itemHolder.e_hsn_sac_code.setText(item.getHsnCode().trim());
        // keep only digits and dots before parsing
        qtyString = item.getQuantity().trim();
        // For example, "2 pcs" becomes "2" and parses to 2.0. A minus sign is stripped, so "-3"
        // reads as 3.0. "1.2.3" throws, is caught and leaves 0.0, and text with no digits skips
        // parsing entirely.
        if (!qtyString.replaceAll("[^.0-9]", "").isEmpty()) {
            try {
                qtyValue = Double.parseDouble(qtyString.replaceAll("[^.0-9]", ""));
            } catch (NumberFormatException e) {

            }
        }
        itemHolder.e_qty.setText(AppUtils.formatOneDecimal(qtyValue));
        itemHolder.e_measure.setText(item.getMeasure());
        priceString = item.getPrice().trim();
        // with the "123" marker the amount is computed from quantity and price, else the stored values are shown
        if (item.getPriceType().equalsIgnoreCase("123")) {
            if (!priceString.replaceAll("[^.0-9]", "").isEmpty()) {
                try {
                    // The same cleaning as for quantity: "150.50/-" becomes "150.50" and parses to
                    // 150.5.
                    priceValue = Double.parseDouble(priceString.replaceAll("[^.0-9]", ""));
                } catch (NumberFormatException e) {

                }
            }
            itemHolder.e_price.setText(AppUtils.formatAmount(priceValue));
            try {
                // For example, quantity "2 pcs" and price "150.50" give 2.0 × 150.5 = 301.0 before
                // formatting.
                amountValue = qtyValue * priceValue;
            } catch (NumberFormatException e) {

            }
            itemHolder.e_amount.setText("" + AppUtils.formatAmount(amountValue));
        } else {
            // Stored text is shown untrimmed and unparsed, so it need not equal quantity times
            // price.
            itemHolder.e_price.setText(item.getPrice());
            itemHolder.e_amount.setText(item.getAmount());
        }

        // Description is trimmed, so leading or trailing blanks never show.
        itemHolder.e_desc.setText(item.getDescription().trim());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
