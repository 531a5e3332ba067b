package app.permission;

// One permission entry: head (e.g. "company"), sub head (e.g. "update") and status "1"/"0".
// Kept as JSON by PermissionStore; group/key, label and checked are the other callers' names.
public class SubPermissionItem {

    private String head;
    private String subHead;
    private String status;

    public SubPermissionItem() {
    }

    public SubPermissionItem(String head, String subHead, String status) {
        this.head = head;
        this.subHead = subHead;
        this.status = status;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setSubHead(String subHead) {
        this.subHead = subHead;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroup() { return head; }
    public void setGroup(String group) { this.head = group; }
    public String getKey() { return head; }
    public void setKey(String key) { this.head = key; }
    public String getLabel() { return subHead; }
    public void setLabel(String label) { this.subHead = label; }
    public String getChecked() { return status; }
    public void setChecked(String checked) { this.status = checked; }
}
