package app.measure;

public interface MeasureListener {
    /**
     * Receives the description, which is also the text popup mode writes into the field.
     */
    void onMeasureSelected(String description);
}
