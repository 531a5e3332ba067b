package app.company.list;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one server reply. On malformed text parse() logs and returns an empty object, so callers
 * must check for keys.
 */
public class ResponseParser {
    private String json = "";
    // Stays empty when the text is not JSON, so no reply field is read from it
    private JSONObject jsonObj = new JSONObject();

    public ResponseParser(String json) {
        this.json = json;
    }

    // Response Parse
    public JSONObject parse() {

        try {
            jsonObj = new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return jsonObj;

    }
}
