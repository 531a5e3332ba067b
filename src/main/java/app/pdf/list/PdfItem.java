/*
 * Serializable value object for one list entry: a type tag, where "ads" makes the adapter show an
 * ad row, plus the file path and display name used by PDF rows.
 */
package app.pdf.list;

import java.io.Serializable;

public class PdfItem implements Serializable {
    private String type;
    private String path;
    private String name;

    public PdfItem(){}

    public PdfItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
