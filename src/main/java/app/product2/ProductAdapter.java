/*
 * Lists products in a RecyclerView with the name, an optional description and a computed line
 * total, supports search over name and description, and reports the tapped product. Each row's
 * total is quantity times price, both parsed from free-form strings that keep only digits and
 * dots. The caller supplies separate displayed and full lists; getFilter picks from the full list
 * and replaces the displayed one. On tap, the same total is recomputed and passed as a plain
 * double string to the ProductListener, along with the product's raw fields.
 */
package app.product2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ProductListener;
import app.product.Product;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> implements Filterable {

    /**
     * items is the currently displayed list; allItems is the full set every search filters from,
     * so a search never shrinks the base.
     */
    private List<Product> items;
    private List<Product> allItems;
    private ProductListener listener;

    public ProductAdapter(Context context, List<Product> items, List<Product> allItems, ProductListener listener) {
        this.items = items;
        this.allItems = allItems;
        this.listener = listener;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        LinearLayout selectLayout ;
        TextView line1, line2, line3;

        private ProductViewHolder(View view) {
            super(view);
            selectLayout = view.findViewById(R.id.select_product) ;
            line1 = view.findViewById(R.id.product_line_1) ;
            line2 = view.findViewById(R.id.product_line_2) ;
            line3 = view.findViewById(R.id.product_line_3) ;
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflator = LayoutInflater.from(parent.getContext()) ;
        View cView = inflator.inflate(R.layout.select_product_menu, parent, false) ;
        return new ProductViewHolder(cView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String input = constraint.toString() ;
                List<Product> found ;
                // An empty query shows the full list again.
                if (input.isEmpty()) {
                    found = allItems;
                } else {
                    ArrayList<Product> filteredList = new ArrayList<>() ;
                    for (Product product : allItems) {
                        // Case-insensitive substring match on description or name; for example,
                        // input "pipe" keeps a product named "PVC Pipe".
                        if (product.getDescription().toUpperCase().contains(input.toUpperCase())
                                || product.getDescription().toLowerCase().contains(input.toLowerCase())
                                || product.getName().toUpperCase().contains(input.toUpperCase())
                                || product.getName().toLowerCase().contains(input.toLowerCase())) {
                            filteredList.add(product) ;
                        }
                    }
                    found = filteredList ;
                }
                FilterResults filterResults = new FilterResults() ;
                filterResults.values = found ;
                return filterResults ;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The displayed list is swapped wholesale and every row is redrawn.
                items = (ArrayList<Product>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        Product product = items.get(position) ;

        holder.line1.setText(product.getName().trim());

        holder.line2.setText(product.getDescription());
        // Hides the description line when it is null or empty, so rows without one collapse to the
        // name and the total.
        holder.line2.setVisibility(product.getDescription() != null && !product.getDescription().isEmpty() ? View.VISIBLE : View.GONE);

        double quantity = 0.00 ;
        // Strips every character except digits and dots before parsing, so "2 kg" reads as 2.0 and
        // "-3" reads as 3.0. A string with no digits or dots leaves quantity at 0.
        if (!product.getQuantity().replaceAll("[^.0-9]", "").isEmpty()) {
            try {
                // Leftovers such as "1.2.3" or "." fail to parse and fall back to 0.
                quantity = Double.parseDouble(product.getQuantity().replaceAll("[^.0-9]", "")) ;
            } catch (NumberFormatException nfe) {
                quantity = 0.00 ;
            }
        }

        double price = 0.00 ;
        // Price is cleaned the same way; for example, "$1,250.50" becomes "1250.50".
        if (!product.getPrice().replaceAll("[^.0-9]", "").isEmpty()) {
            try {
                price = Double.parseDouble(product.getPrice().replaceAll("[^.0-9]", "")) ;
            } catch (NumberFormatException nfe) {
                price = 0.00 ;
            }
        }

        // With quantity 2 and price 1250.50 this gives 2501.0; if either side is unreadable, the
        // total is 0.
        double total = quantity * price ;
        holder.line3.setText(AppUtils.formatAmount(total));

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes the total from the product at click time with the same parsing rules,
                // rather than reusing the bound value.
                double quantity = 0.00 ;
                if (!product.getQuantity().replaceAll("[^.0-9]", "").isEmpty()) {
                    try {
                        quantity = Double.parseDouble(product.getQuantity().replaceAll("[^.0-9]", "")) ;
                    } catch (NumberFormatException nfe) {
                        quantity = 0.00 ;
                    }
                }

                double price = 0.00 ;
                if (!product.getPrice().replaceAll("[^.0-9]", "").isEmpty()) {
                    try {
                        price = Double.parseDouble(product.getPrice().replaceAll("[^.0-9]", "")) ;
                    } catch (NumberFormatException nfe) {
                        price = 0.00 ;
                    }
                }

                double total = quantity * price ;

                if (listener != null) {
                    // Quantity and price are passed as the original strings. The amount is the raw
                    // double turned into text, for example "2501.0", not the formatted value shown
                    // in line3.
                    listener.onProductSelected(product.getCode(), product.getName(), product.getDescription()
                            , product.getQuantity(), product.getPrice(), total + "", product.getUnit());
                }
            }
        });
    }
}
