package app.estimate.core.subscription.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> implements Filterable {

    private CountrySearchListener listener;
    private List<CountryItem> countries;
    private List<CountryItem> countriesAll;

    public CountryAdapter(Context context, List<CountryItem> countries, CountrySearchListener listener) {
        this.countries = countries;
        this.countriesAll = countries;
        this.listener = listener;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView countryName;

        CountryViewHolder(View itemView) {
            super(itemView);
            countryName = (TextView) itemView.findViewById(R.id.country_name);
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_menu, parent, false);
        return new CountryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().trim();
                List<CountryItem> filteredList = new ArrayList<>();
                for (CountryItem row : countriesAll) {
                    if (row.getCountry().toLowerCase().contains(charString.toLowerCase())) {
                        filteredList.add(row);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                countries = (List<CountryItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder itemHolder, int position) {
        final CountryItem countryItem = countries.get(position);
        itemHolder.countryName.setText(countryItem.getCountry());

        itemHolder.countryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCountrySelected(countryItem.getCountry());
                }
            }
        });
    }
}
