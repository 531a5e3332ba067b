package app.menu;

// Called by MenuAdapter when a row is checked or unchecked (checked is "1" or "0").
public interface OnItemCheckedListener {

    void onItemChecked(String id, String label, String checked);
}
