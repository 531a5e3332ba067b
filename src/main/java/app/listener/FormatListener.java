/*
 * Callback fired with the title of the format row the user tapped.
 */
package app.listener;

public interface FormatListener {
    void onFormatSelected(String formatName);
}
