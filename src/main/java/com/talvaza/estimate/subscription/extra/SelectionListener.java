package com.talvaza.estimate.subscription.extra;

public interface SelectionListener {

    void onItemSelected(String slotId, String slotName, String slotMembers, String slotPrice, String slotYears);
}
