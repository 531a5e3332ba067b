/*
 * Shows a searchable list of FAQ entries, each a question that expands to show its answer. The
 * full list from the constructor stays in allItems, while items holds what is currently displayed.
 * The filter searches allItems by question text and hands its matches to publishResults, which
 * replaces items and refreshes the list. Expand state is kept only in each row's view visibility,
 * and binding reads that state rather than resetting it.
 */
package app.faq.list;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> implements Filterable {

    private List<FaqItem> items;
    /**
     * Starts as the same list object as items; every filter pass reads from this full list, never
     * from the current matches.
     */
    private List<FaqItem> allItems;

    public FaqAdapter(List<FaqItem> items) {
        this.items = items;
        this.allItems = items;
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
                // The constraint must be non-null here, since toString is called on it directly.
                String charString = constraint.toString();
                List<FaqItem> filtered;
                if(charString.isEmpty()){
                    // An empty query returns the full list itself, not a copy.
                    filtered = allItems;
                }else {
                    List<FaqItem> filteredList = new ArrayList<>();
                    for (FaqItem item : allItems){
                        if (item.getQuestion().toUpperCase().contains(charString.toUpperCase()) ||
                                item.getQuestion().toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(item);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast requires an ArrayList, and an empty query hands back the constructor's
                // list itself; this runs on the UI thread, so items is swapped here before the
                // full refresh.
                items = (ArrayList<FaqItem>)results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final FaqViewHolder holder, final int position) {
       FaqItem model = items.get(position);

       holder.questionText.setText(model.getQuestion());
       holder.answerText.setText(model.getAnswer());
       
       // A visible hide button marks the collapsed state, which uses italic; the expanded state
       // uses bold italic.
       if (holder.hideButton.getVisibility() == View.VISIBLE){
           holder.questionText.setTypeface(holder.questionText.getTypeface(), Typeface.ITALIC);
       } else {
           holder.questionText.setTypeface(holder.questionText.getTypeface(), Typeface.BOLD_ITALIC);
       }

       // Tapping the question toggles between the two states, swapping which button shows, whether
       // the answer shows and the typeface.
       holder.questionLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (holder.hideButton.getVisibility() == View.VISIBLE){
                   holder.hideButton.setVisibility(View.GONE);
                   holder.showButton.setVisibility(View.VISIBLE);
                   holder.answerLayout.setVisibility(View.VISIBLE);
                   holder.questionText.setTypeface(holder.questionText.getTypeface(), Typeface.BOLD_ITALIC);
               } else {
                   holder.showButton.setVisibility(View.GONE);
                   holder.hideButton.setVisibility(View.VISIBLE);
                   holder.answerLayout.setVisibility(View.GONE);
                   holder.questionText.setTypeface(holder.questionText.getTypeface(), Typeface.ITALIC);
               }
           }
       });

       // The two buttons switch the same visibilities as a question tap but leave the typeface
       // unchanged.
       holder.hideButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               holder.hideButton.setVisibility(View.GONE);
               holder.showButton.setVisibility(View.VISIBLE);
               holder.answerLayout.setVisibility(View.VISIBLE);
           }
       });
       holder.showButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               holder.showButton.setVisibility(View.GONE);
               holder.hideButton.setVisibility(View.VISIBLE);
               holder.answerLayout.setVisibility(View.GONE);
           }
       });

    }

    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.faq_menu, parent, false);
        return new FaqViewHolder(view);
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder{

        ImageButton  hideButton,showButton;
        TextView questionText, answerText;
        LinearLayout questionLayout,answerLayout;
        public FaqViewHolder(@NonNull View itemView) {
            super(itemView);
            hideButton = itemView.findViewById(R.id.action_hide);
            showButton = itemView.findViewById(R.id.action_unhide);
            answerLayout = itemView.findViewById(R.id.lin_answer);
            questionLayout = itemView.findViewById(R.id.ll_q_layout);
            questionText = itemView.findViewById(R.id.interview_question);
            answerText = itemView.findViewById(R.id.interview_answer);
        }

    }
}
