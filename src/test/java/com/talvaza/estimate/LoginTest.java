package com.talvaza.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.sync.activity.MAppSync;
import com.talvaza.estimate.window.activity.GQFPwd;
import com.talvaza.estimate.window.activity.GQLogin;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {

    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("App_Session", Context.MODE_PRIVATE);
    }

    @Test
    public void ownerLogsInAndReachesHome() {
        NQuotation home = logIn(OWNER, PASSWORD);
        assertEquals("1001", session().getString("user_Id", ""));
        assertEquals("1001", session().getString("user_MUId", ""));
        assertEquals(OWNER, session().getString("user_Email", ""));
        assertEquals("Direct", server.requests("/quotation/api/login.php").get(0).get("source"));
        assertFalse(home.isFinishing());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("globalquotation"));
    }

    @Test
    public void ownerLogsInByMobile() {
        logIn("9876543210", PASSWORD);
        assertEquals("1001", session().getString("user_Id", ""));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsStayOnLogin() {
        GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("User Id Field is Blank.", awaitToast(null));
        type(login, R.id.lgn_user_id, OWNER);
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Password Field is Blank.", awaitToast("User Id Field is Blank."));
        type(login, R.id.lgn_user_pwd, "wrong");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Incorrect password", awaitToast("Password Field is Blank."));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", session().getString("user_Id", ""));
    }

    @Test
    public void loginToASilentServerEndsAfterTheTimeoutWithTheButtonBack() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("estimate.backend", "http://127.0.0.1:" + silent.getLocalPort());
            Socket[] held = new Socket[1];
            new Thread(() -> {
                try { held[0] = silent.accept(); } catch (Exception ignored) { }
            }).start();
            GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
            type(login, R.id.lgn_user_id, OWNER);
            type(login, R.id.lgn_user_pwd, PASSWORD);
            View button = login.findViewById(R.id.btnlogin);
            button.performClick();
            assertEquals(View.VISIBLE, login.findViewById(R.id.pbarlogin).getVisibility());
            // the policy's timeout is 50 s, past AppTestBase.await's limit
            long end = System.currentTimeMillis() + 70000;
            while (button.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            if (held[0] != null) held[0].close();
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(View.GONE, login.findViewById(R.id.pbarlogin).getVisibility());
            assertEquals("Please try after some time!", awaitToast(null));
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void companyTotalWithADecimalPointIsTakenAsItsNumber() throws Exception {
        String reply = "{\"error\":\"false\",\"id\":\"1001\",\"mu_id\":\"1001\",\"name\":\"Owner\",\"mobile\":\"9876543210\","
                + "\"email\":\"" + OWNER + "\",\"c_id\":\"\",\"permission\":\"\",\"suspend\":\"0\",\"totalComp\":\"1.0\","
                + "\"sub_pro_id\":\"\",\"sub_id\":\"\",\"payment_mode\":\"\",\"expiry_date\":\"\",\"status\":\"\"}";
        HttpServer backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        backend.start();
        System.setProperty("estimate.backend", "http://127.0.0.1:" + backend.getAddress().getPort());
        try {
            GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
            type(login, R.id.lgn_user_id, OWNER);
            type(login, R.id.lgn_user_pwd, PASSWORD);
            login.findViewById(R.id.btnlogin).performClick();
            assertEquals(MAppSync.class.getName(), awaitNextActivity(login).getComponent().getClassName());
            assertEquals(1, session().getInt("user_T_Company", 0));
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownEmail() {
        GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
        login.findViewById(R.id.lgn_frgt_pwd).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GQFPwd.class.getName(), next.getComponent().getClassName());
        GQFPwd forgot = Robolectric.buildActivity(GQFPwd.class, next).setup().get();
        type(forgot, R.id.frgt_emailid, OWNER);
        forgot.findViewById(R.id.frgtbutton).performClick();
        String known = awaitToast(null);
        assertEquals(OWNER, server.requests("/quotation/api/forget_pwapi.php").get(0).get("email"));
        type(forgot, R.id.frgt_emailid, "nobody@example.com");
        forgot.findViewById(R.id.frgtbutton).performClick();
        assertEquals("Email not registered", awaitToast(known));
    }

    @Test
    public void storagePermissionResultReachesTheFragment() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
        File folder = new File(login.getExternalFilesDir(null), login.getString(R.string.app_name));
        folder.delete();
        login.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
    }

    @Test
    public void storedSessionGoesStraightHome() {
        session().edit().putString("user_Id", "1001").putString("user_MUId", "1001").commit();
        GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
        assertEquals(NQuotation.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
