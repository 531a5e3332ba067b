package app.report;

import java.io.Serializable;

public class ReportItem implements Serializable {
    String id;
    String type;
    int imageRes;

    public ReportItem(String id, String type, int imageRes) {
        this.id = id;
        this.type = type;
        this.imageRes = imageRes;
    }
    public String getId() {
        return id;
    }
    public String getType() {
        return type;
    }
    public int getImageRes() {
        return imageRes;
    }
}
