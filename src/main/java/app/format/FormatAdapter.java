/*
 * Shows a list of format choices, each row with an image and a title, in a RecyclerView and
 * reports which one is tapped. Rows are inflated from item_pdf_format and bound from the
 * FormatItem at their position. A tap on the row's root layout passes that item's title to the
 * FormatListener given at construction.
 */
package app.format;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.FormatListener;

import com.talvaza.estimate.R;

import java.util.List;

public class FormatAdapter  extends RecyclerView.Adapter<FormatAdapter.FormatViewHolder> {

    private List<FormatItem> items;
    private FormatListener listener;

    /**
     * The context argument is not kept, because rows take their inflater from the parent view. The
     * list is held by reference, so the caller must notify the adapter after changing it.
     */
    public FormatAdapter(Context context, List<FormatItem> items, FormatListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FormatAdapter.FormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        View cView = inflator.inflate(R.layout.item_pdf_format, parent, false);
        return new FormatViewHolder(cView);
    }

    @Override
    public void onBindViewHolder(@NonNull FormatAdapter.FormatViewHolder holder, int position) {
        FormatItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.imageView.setImageResource(item.getImageRes());
        // A new click listener is set on each bind and replaces the one left on a recycled row, so
        // a tap reports the item now shown. With a null listener, taps do nothing.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFormatSelected(item.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FormatViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        LinearLayout rootLayout;
        public FormatViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.f_title);
            imageView = itemView.findViewById(R.id.f_image);
            rootLayout = itemView.findViewById(R.id.lin_main);
        }
    }
}
