package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.SubPermissionItem;

import com.talvaza.estimate.R;

import java.util.List;

// Check list of the companies a user may use: key = company id, label = company name, checked "1"/"0".
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private List<SubPermissionItem> items;
    private OnItemCheckedListener listener;

    public MenuAdapter(Context context, List<SubPermissionItem> items, OnItemCheckedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        private MenuViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_menu);
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cView = LayoutInflater.from(parent.getContext()).inflate(R.layout.u_company_menu, parent, false);
        return new MenuViewHolder(cView);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        final SubPermissionItem item = items.get(position);

        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getLabel());
        holder.checkBox.setChecked("1".equals(item.getChecked()));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onItemChecked(item.getKey(), item.getLabel(), isChecked ? "1" : "0");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
