/*
 * Callbacks through which a client list reports a chosen client and a changed search.
 */
package app.estimate.client;

public interface ClientListener {

    void onClientSelected(String name, String taxNumber, String mobile, String email, String attention, String address);

    void onSearchChanged(String query);


}
