package app.sync.ui;

// The callbacks CompanySync reports to, one per sync step it runs.
public interface SyncListener {

    void onPermissionsSynced(String message);

    void onSyncFinished(String message);

    void onSyncStatus(String message);

    void onLogoSynced(String message);

    void onDataSynced(String message);

    void onSyncMessage(String message);
}
