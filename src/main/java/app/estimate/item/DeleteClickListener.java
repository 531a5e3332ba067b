/*
 * Opens a non-cancelable confirmation dialog when a row's delete control is tapped. Yes hands this
 * listener to ConfirmDeleteListener, which reads its adapter and item fields. No only closes the
 * dialog.
 */
package app.estimate.item;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final QuotationHistoryAdapter adapter;
    final EstimateItem item;

    DeleteClickListener(QuotationHistoryAdapter adapter, EstimateItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The '#' is stripped before one is prefixed, so a serial of "#Quo 004" reads "#Quo 004"
        // and not "##Quo 004".
        new AlertDialog.Builder(adapter.context)
                .setTitle("Delete Quotation")
                .setMessage("Do you want to delete #" + item.getSerialNo().replaceAll("#", "") + " ?")
                .setPositiveButton("Yes", new ConfirmDeleteListener(this))
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }
}
