package com.talvaza.estimate.helper;

import c.b.b.k;
import c.b.b.m;
import c.b.b.n;
import c.b.b.p;
import c.b.b.w.g_2;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends n<JSONArray> {
 
    private p.b_2<JSONArray> listener;

    public JsonArrayRequest(String url, p.b_2<JSONArray> listener, p.a_2 errorListener) {
        // 1 = POST
        super(1, url, errorListener);

 
        this.listener = listener;
    }
    @Override
    protected p<JSONArray> e0(k response) {
        try {
            String jsonString = new String(response.a,
                    g_2.d(response.b));
            return p.c(new JSONArray(jsonString),
                    g_2.c(response));
        } catch (UnsupportedEncodingException e) {
            return p.a(new m(e));
        } catch (JSONException je) {
            return p.a(new m(je));
        }
    }
 
    @Override
    protected void m(JSONArray response) {
        listener.a(response);
    }

}
