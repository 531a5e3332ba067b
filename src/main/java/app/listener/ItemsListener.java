/*
 * Receives the updated estimate item list, or a cancel signal instead.
 */
package app.listener;

import app.estimate.item.EstimateItem;

import java.util.List;

public interface ItemsListener {
    void onItemsChanged(List<EstimateItem> items);
    void onCancel();
}
