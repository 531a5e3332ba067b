package app.permission;

import java.util.List;

// A permission head with its entries; checked is "1" when every entry is granted.
public class PermissionItem {

    private String title;
    private List<SubPermissionItem> items;
    private String checked;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<SubPermissionItem> items) {
        this.items = items;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public List<SubPermissionItem> getItems() {
        return items;
    }

    public String getChecked() {
        return checked;
    }
}
