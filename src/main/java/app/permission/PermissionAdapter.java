package app.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.store.PermissionStore;

import com.talvaza.estimate.R;

import java.util.ArrayList;
import java.util.List;

// Permission rows of a user: one head (company, client/vendor, ...) with a check box per entry (new, update, delete).
// Every change is written to PermissionStore, which NUUser reads back as JSON on save. mode is "new" or "update":
// either way the shown entries are the ones EstimateDbHelper put into the store while listing them.
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

    private Context context;
    private List<PermissionItem> items;
    private PermissionStore permissionStore = new PermissionStore();

    public PermissionAdapter(Context context, List<PermissionItem> items, String mode) {
        this.context = context;
        this.items = items;
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder {

        CheckBox title;
        LinearLayout subLayout;

        private PermissionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cb_perm_head);
            subLayout = view.findViewById(R.id.lin_perm_sub);
        }
    }

    @NonNull
    @Override
    public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View pView = LayoutInflater.from(parent.getContext()).inflate(R.layout.u_permission_menu, parent, false);
        return new PermissionViewHolder(pView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PermissionViewHolder holder, int position) {
        final PermissionItem item = items.get(position);
        final List<CheckBox> subBoxes = new ArrayList<>();

        holder.title.setOnCheckedChangeListener(null);
        holder.title.setText(item.getTitle());
        holder.title.setChecked("1".equals(item.getChecked()));
        holder.subLayout.removeAllViews();

        final CompoundButton.OnCheckedChangeListener headListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (CheckBox subBox : subBoxes) {
                    subBox.setChecked(isChecked);
                }
            }
        };

        for (final SubPermissionItem sub : item.getItems()) {
            CheckBox subBox = new CheckBox(context);
            subBox.setText(sub.getLabel());
            subBox.setChecked("1".equals(sub.getChecked()));
            subBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    saveStatus(sub, isChecked ? "1" : "0");

                    // the head counts as checked only when every entry is
                    String headStatus = "1";
                    for (SubPermissionItem other : item.getItems()) {
                        if (!"1".equals(other.getChecked())) {
                            headStatus = "0";
                        }
                    }
                    item.setChecked(headStatus);
                    holder.title.setOnCheckedChangeListener(null);
                    holder.title.setChecked(headStatus.equals("1"));
                    holder.title.setOnCheckedChangeListener(headListener);
                }
            });
            holder.subLayout.addView(subBox);
            subBoxes.add(subBox);
        }

        holder.title.setOnCheckedChangeListener(headListener);
    }

    // Writes one entry's status into the stored list (found by head and sub head)
    private void saveStatus(SubPermissionItem sub, String status) {
        sub.setChecked(status);
        List<SubPermissionItem> stored = permissionStore.getItems(context);
        if (stored != null) {
            for (int i = 0; i < stored.size(); i++) {
                if (sub.getKey().equals(stored.get(i).getKey()) && sub.getLabel().equals(stored.get(i).getLabel())) {
                    permissionStore.updateItem(context, new SubPermissionItem(sub.getKey(), sub.getLabel(), status), i);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
