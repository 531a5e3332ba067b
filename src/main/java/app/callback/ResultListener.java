package app.callback;

public interface ResultListener {

    void onResult(String response);
}
