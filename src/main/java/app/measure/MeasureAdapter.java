/*
 * Lists units of measure in a RecyclerView, lets the user narrow them with a text search over name
 * and description, and hands back the description of the tapped row. There are two modes. With a
 * MeasureListener, the description goes to the listener. Without one, the description is written
 * into the search EditText and the PopupWindow holding the list is dismissed. Filtering runs
 * through getFilter, which swaps the displayed list while keeping the full list for later
 * searches.
 */
package app.measure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;

import java.util.ArrayList;
import java.util.List;

public class MeasureAdapter extends RecyclerView.Adapter<MeasureAdapter.MeasureViewHolder> implements Filterable {

    /**
     * items is what is displayed and may be replaced by filtering; allItems stays the full list
     * that every search starts from. Both begin as the same list object.
     */
    private List<Measure> items, allItems;
    private EditText searchField;
    private PopupWindow popup;
    private MeasureListener listener;

    /**
     * Popup mode: no listener is set, so taps fill searchField and close popup.
     */
    public MeasureAdapter(Context context, List<Measure> items, EditText searchField, PopupWindow popup) {
        this.items = items ;
        this.allItems = items ;
        this.searchField = searchField;
        this.popup = popup;
    }

    /**
     * Listener mode: searchField and popup stay null, so taps must go to the listener.
     */
    public MeasureAdapter(Context context, List<Measure> items, MeasureListener listener) {
        this.items = items ;
        this.listener = listener;
        this.allItems = items;
    }

    class MeasureViewHolder extends RecyclerView.ViewHolder {

        LinearLayout selectLayout ;
        TextView line1, line2 ;

        private MeasureViewHolder(View view) {
            super(view);
            selectLayout = view.findViewById(R.id.select_measure) ;
            line1 = view.findViewById(R.id.tv_line_1) ;
            line2 = view.findViewById(R.id.tv_line_2) ;
        }
    }

    @NonNull
    @Override
    public MeasureAdapter.MeasureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflator = LayoutInflater.from(parent.getContext()) ;
        View cView = inflator.inflate(R.layout.s_measure_menu, parent, false) ;
        return new MeasureViewHolder(cView);
    }

    @Override
    public void onBindViewHolder(@NonNull MeasureAdapter.MeasureViewHolder holder, int position) {
        Measure measure = items.get(position) ;

        holder.line1.setText(measure.getName());
        holder.line2.setText(measure.getDescription());

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onMeasureSelected(measure.getDescription());
                } else {
                    searchField.requestFocus();
                    searchField.setText(measure.getDescription());
                    // Moves the cursor to the end of the inserted text so typing continues after
                    // it.
                    searchField.setSelection(searchField.getText().length());
                    popup.dismiss();
                }
            }
        }) ;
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
                List<Measure> found ;
                // An empty query returns the full list itself rather than a copy, which undoes any
                // earlier filter.
                if (input.isEmpty()) {
                    found = allItems;
                } else {
                    ArrayList<Measure> filteredList = new ArrayList<>() ;
                    for (Measure measure : allItems) {
                        // A measure matches when its name or description contains the input
                        // regardless of case, checked once upper-cased and once lower-cased; for
                        // example, input "kg" matches a name "KG".
                        if (measure.getName().toUpperCase().contains(input.toUpperCase())
                                || measure.getName().toLowerCase().contains(input.toLowerCase())
                                || measure.getDescription().toUpperCase().contains(input.toUpperCase())
                                || measure.getDescription().toLowerCase().contains(input.toLowerCase())) {
                            filteredList.add(measure) ;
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
                // Runs after filtering. The shown list is replaced rather than edited, so allItems
                // keeps every measure.
                items = (ArrayList<Measure>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
