/*
 * Keeps a JSON string and parses it into a JSONObject each time toJsonObject is called.
 */
package com.talvaza.estimate.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHolder {
    /**
     * These fields are static, so every instance reads whichever string was passed last.
     */
    private static JSONObject jsonObject;
    private static String jsonString;
    public JsonHolder(String jsonString) {
        this.jsonString=jsonString;

    }
    public JSONObject toJsonObject(){
        try {
            jsonObject= new JSONObject(jsonString);
        } catch (JSONException e) {
            // On a parse failure the earlier parsed object, or null, is returned.
            e.printStackTrace();
        }

        return jsonObject;

}
}
