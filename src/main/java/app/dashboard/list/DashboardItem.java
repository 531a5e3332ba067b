/*
 * Holds one dashboard entry: a kind that selects its row type, a numeric route that picks its
 * target screen, a count kept as text, a title, a subtitle and two resource ids for the icon and
 * background. Fields are private and have no setters.
 */
package app.dashboard.list;

import java.io.Serializable;

public class DashboardItem implements Serializable {

    private String kind;
    private String route;
    private String count;
    private String title;
    private String subtitle;
    private int iconRes;
    private int backgroundRes;

    public DashboardItem() {
    }

    /**
     * Leaves kind null, so items built this way always display as menu rows.
     */
    public DashboardItem(String route, int iconRes, int backgroundRes,String count, String title, String subtitle) {
        this.route = route;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
    }
    public String getKind() {
        return kind;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getCount() {
        return count;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getRoute() {
        return route;
    }

    public String getTitle() {
        return title;
    }
}
