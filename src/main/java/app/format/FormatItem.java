/*
 * Holds one format choice: a drawable resource id for the row image and the title shown and
 * reported when picked.
 */
package app.format;

import java.io.Serializable;

public class FormatItem implements Serializable {
    int imageRes;
    String title;

    public FormatItem(int imageRes, String title) {
        this.imageRes = imageRes;
        this.title = title;
    }
    public int getImageRes() {
        return imageRes;
    }
    public String getTitle() {
        return title;
    }
}
