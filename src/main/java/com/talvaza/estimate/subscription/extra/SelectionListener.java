/*
 * Callback interface that receives a selected plan's id, name, price, mrp and content strings.
 */
package com.talvaza.estimate.subscription.extra;

public interface SelectionListener {

    void onItemSelected(String planId, String planName, String price, String mrp, String content);
}
