/*
 * Handles the Yes button of the delete confirmation by asking the owner's adapter to delete the
 * owner's quotation, keyed by its getHsnCode value.
 */
package app.estimate.item;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.adapter.deleteQuotation("Quotation", owner.item.getHsnCode());
    }
}
