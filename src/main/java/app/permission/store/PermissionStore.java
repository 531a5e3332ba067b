/*
 * Persists a list of SubPermissionItem as one Gson JSON string under key "n_perm" in the private
 * "MPerm" shared preferences. Each add or update reads the whole stored list, changes a mutable
 * copy and writes the whole list back with apply(), so later reads see the change at once while
 * the disk write happens asynchronously. toJson builds a separate JSON-style text with keys head,
 * sub_head and status, using the pro_inverted_comma string resource as the quote mark.
 */
package app.permission.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.permission.SubPermissionItem;
import com.google.gson.Gson;

import com.talvaza.estimate.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionStore {

    /**
     * Overwrites the previous value, so the list passed in must be the complete list.
     */
    private void saveItems(Context context, List<SubPermissionItem> items) {
        SharedPreferences prefs = context.getSharedPreferences("MPerm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonItems = new Gson().toJson(items);
        editor.putString("n_perm", jsonItems);
        editor.apply();
    }

    public List<SubPermissionItem> getItems(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MPerm", Context.MODE_PRIVATE);
        // Returns null when nothing has been saved yet; otherwise the list from Arrays.asList is
        // fixed-size, so callers copy it before adding.
        if (prefs.contains("n_perm")){
            String jsonItems = prefs.getString("n_perm", null);
            return Arrays.asList(new Gson().fromJson(jsonItems, SubPermissionItem[].class));
        }
        return null;
    }

    public String toJson(Context context){
        StringBuilder stringBuilder = new StringBuilder();
        String quote = context.getString(R.string.pro_inverted_comma);
        SharedPreferences prefs = context.getSharedPreferences("MPerm", Context.MODE_PRIVATE);
        if (prefs.contains("n_perm")){
            String jsonItems = prefs.getString("n_perm", null);
            List<SubPermissionItem> items = Arrays.asList(new Gson().fromJson(jsonItems, SubPermissionItem[].class));
            stringBuilder.append("[");
            // A comma follows every object except the last, so two items give [{...},{...}]; with
            // nothing stored the result is an empty string, not [].
            for (int i = 0; i < items.size(); i++) {
                SubPermissionItem item = items.get(i);
                stringBuilder.append("{");
                stringBuilder.append(quote).append("head").append(quote).append(":").append(quote).append(item.getKey()).append(quote);
                stringBuilder.append(",");
                stringBuilder.append(quote).append("sub_head").append(quote).append(":").append(quote).append(item.getLabel()).append(quote);
                stringBuilder.append(",");
                // The checked value is wrapped in quote marks, so status comes out as a string.
                stringBuilder.append(quote).append("status").append(quote).append(":").append(quote).append(item.getChecked()).append(quote);
                stringBuilder.append("}");
                if (i != items.size() -1){
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("]");
        }
        return stringBuilder.toString();
    }

    public void addItem(Context context, SubPermissionItem newItem) {
        List<SubPermissionItem> items = new ArrayList<>();
        // The list is copied into an ArrayList because adding to the fixed-size list from getItems
        // would throw UnsupportedOperationException.
        if (getItems(context) != null){
            items = new ArrayList<>(getItems(context));
        }
        items.add(newItem);
        saveItems(context, items);
    }

    public void updateItem(Context context, SubPermissionItem updatedItem, int position) {
        List<SubPermissionItem> items = new ArrayList<>();
        if (getItems(context) != null){
            items = new ArrayList<>(getItems(context));
        }
        // Position must be within the stored list; with nothing stored the list is empty and set
        // throws IndexOutOfBoundsException.
        items.set(position, updatedItem);
        saveItems(context, items);
    }

}
