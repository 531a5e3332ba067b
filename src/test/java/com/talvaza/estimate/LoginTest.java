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

import com.google.firebase.messaging.FirebaseMessaging;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.window.activity.GQFPwd;
import com.talvaza.estimate.window.activity.GQLogin;

import java.io.File;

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
