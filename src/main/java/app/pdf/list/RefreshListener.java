/*
 * Callback the adapter fires after each delete attempt so the owner can reload its list.
 */
package app.pdf.list;

public interface RefreshListener {
   void onDataChanged();
}
