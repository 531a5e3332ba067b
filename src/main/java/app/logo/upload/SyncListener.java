package app.logo.upload;

/**
 * Receives an upload's outcome as a status string, such as "sync".
 */
public interface SyncListener {

    void onSync(String status);
}
