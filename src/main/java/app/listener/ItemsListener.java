package app.listener;

import app.estimate.items.EstimateItem;

import java.util.List;

public interface ItemsListener {
    void onItemsChanged(List<EstimateItem> items);
    void onCancel();
}
