package app.estimate.client;

public interface ClientListener {

    void onClientSelected(String client, String id, String mno, String tax, String email, String code);

    void onSearchChanged(String string);


}
