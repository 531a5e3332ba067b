/*
 * Shows a list of clients in a RecyclerView, narrows it by a search query and reports the tapped
 * client to a ClientListener. The adapter keeps two lists: clientAll is the source that every
 * filter pass reads, and client is what the rows display. Each filter pass replaces client and
 * redraws. Binding and getItemCount read client by position, so they follow whatever the last
 * filter published.
 */
package app.estimate.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.client.list.ClientItem;

import com.talvaza.estimate.R;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientViewHolder> implements Filterable {

    private ClientListener listener;
    /**
     * Rows currently shown. The filter's published result replaces this list, so after an empty
     * query it is the same object as clientAll.
     */
    private List<ClientItem> client;
    /**
     * Full, unfiltered list that each filter pass reads. The adapter itself never adds to it or
     * removes from it.
     */
    private List<ClientItem> clientAll;

    public ClientAdapter(Context context, List<ClientItem> client, List<ClientItem> clientAll, ClientListener listener) {
        this.client = client;
        this.clientAll = clientAll;
        this.listener = listener;
    }

    /**
     * Looks up the row's tap target and its two text lines once, when the row view is inflated, so
     * binding does not search the view tree again.
     */
    public class ClientViewHolder extends RecyclerView.ViewHolder {
        LinearLayout selectLayout;
        TextView nameView;
        TextView contactView;

        ClientViewHolder(View itemView) {
            super(itemView);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.select_client);
            nameView = (TextView) itemView.findViewById(R.id.client_line_1);
            contactView = (TextView) itemView.findViewById(R.id.client_line_2);
        }
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.s_client_menu, parent, false);
        return new ClientViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return client.size();
    }


    /**
     * Each call builds a new Filter. Android runs performFiltering off the main thread and
     * publishResults on it, so only publishResults touches client and notifies the view.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ClientItem> filtered;
                // An empty query restores the full list by handing back clientAll itself, not a
                // copy.
                if (charString.isEmpty()) {
                    filtered = clientAll;
                } else {
                    ArrayList<ClientItem> filteredList = new ArrayList<>();
                    for (ClientItem row : clientAll) {
                        boolean itemMatches =
                                row.getLine1().toUpperCase().contains(charString.toUpperCase()) ||
                                        row.getLine1().toLowerCase().contains(charString.toLowerCase()) ||
                                        (row.getLine3() != null && row.getLine3().contains(charString));
                        if (itemMatches) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the list and then redrawing every row keeps getItemCount and binding in
                // step with the new result.
                client = (ArrayList<ClientItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ClientViewHolder itemHolder, int position) {


        final ClientItem clientItem = client.get(position);
        itemHolder.nameView.setText(clientItem.getLine1());

        if (clientItem.getLine3()!=null&&!clientItem.getLine3().equals("")){
            itemHolder.contactView.setText("C No. "+clientItem.getLine3());
        }
        else {
            itemHolder.contactView.setText("C No. N/A");
        }

        itemHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onClientSelected(clientItem.getLine1(), clientItem.getLine2(),
                            clientItem.getLine3(), clientItem.getEmail(), clientItem.getAttention(),clientItem.getLine4());
                }
            }
        });
    }

}
