package app.company.list;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    private static String json = "";
    private static JSONObject jsonObj = null;

    public ResponseParser(String json) {
        ResponseParser.json = json;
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
