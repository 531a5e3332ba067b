package app.logo.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;

import app.company.list.ResponseParser;
import app.database.EstimateDbHelper;

import c.b.b.n;
import c.b.b.p;
import c.b.b.r;
import c.b.b.u;
import c.b.b.w.o;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoUploader {

    private Context context;
    private SyncListener listener;
    private EstimateDbHelper database;
    private byte[] logo;

    public LogoUploader(Context context, SyncListener listener,String cLogo) {
        this.context = context;
        Activity activity = (Activity) context;
        this.listener = listener;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        database = new EstimateDbHelper(context);
    }

    public void uploadLogo(final String id, final String logo) {
        final ProgressDialog dialog = ProgressDialog.show(context, "Please Wait...", "uploading logo!", false, false);
        // 1 = POST
        n<String> request = new c.b.b.w.n(1, "http://api.example/quotation/api/edit_logo.php", new p.b_2<String>() {

            @Override
            public void a(String response) {

                dialog.dismiss();
                ResponseParser parser = new ResponseParser(response);
                JSONObject object = parser.parse();

                try {
                    if (object.has("error")) {
                        if (object.getString("error").equals("false")) {

                            if (!object.getString("c_logo").isEmpty()) {
                                LogoUploader.this.logo = Base64.decode(object.getString("c_logo"), Base64.DEFAULT);
                                database.updateCompanyLogo(LogoUploader.this.logo,id);
                                listener.onSync("sync");
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new p.a_2() {

            @Override
            public void a(u error) {
                dialog.dismiss();
                listener.onSync("sync");
            }
        }) {
            @Override
            protected Map<String, String> F() {
                Map<String, String> params = new HashMap<>();
                params.put("id",id);
                params.put("c_logo",logo);
                return params;
            }
        };

        request.i0(new r() {

            @Override
            public int c() {
                return 50000;
            }

            @Override
            public int b() {
                return 50000;
            }

            @Override
            public void a(u error) {

            }

        });

        o.a(context).a(request);

    }

}
