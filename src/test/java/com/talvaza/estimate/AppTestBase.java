package com.talvaza.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.FileProvider;

import app.database.EstimateDbHelper;

import com.talvaza.estimate.master.company.activity.NUCompany;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.talvaza.estimate.sync.activity.MAppSync;
import com.talvaza.estimate.window.activity.GQLogin;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Runs each test against the backend replacement, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String OWNER = "owner@example.com", PASSWORD = "secret";
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        //The user allows storage, as LoginFragment asks on start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //FileProvider keeps its roots in a static cache, which outlives a test's storage folder under Robolectric
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = new BackendServer(OWNER, PASSWORD, "9876543210");
        System.setProperty("estimate.backend", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the supplier gives a value (a Volley answer is delivered there). */
    protected static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out");
        return null;
    }

    protected static Intent awaitNextActivity(Activity from) {
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** The text of the newest toast, a CustomToast's or a plain one's. */
    protected static String awaitToast(String previous) {
        return await(() -> {
            Toast toast = ShadowToast.getLatestToast();
            if (toast == null) return null;
            String text = toast.getView() != null
                    ? ((TextView) toast.getView().findViewById(R.id.text)).getText().toString()
                    : ShadowToast.getTextOfLatestToast();
            return text.equals(previous) ? null : text;
        });
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view (0: the toolbar's "new" item) and builds the screen it starts. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        if (id == 0) shadowOf(from).clickMenuItem(R.id.n_item);
        else from.findViewById(id).performClick();
        Intent next = awaitNextActivity(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The first row of a query on QuotationBook.db, joined by "|", or null. */
    protected static String row(String sql, String... args) {
        Cursor c = new EstimateDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        StringBuilder sb = null;
        if (c.moveToFirst()) {
            sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
        }
        c.close();
        return sb == null ? null : sb.toString();
    }

    /** The list's row at that position, laid out as the screen would show it. */
    protected static ViewGroup listRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the spinner's entry with that text, as a user would. */
    protected static void select(Activity activity, int id, String text) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().startsWith(text)) spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a company through NUCompany's basic tab, as a user would, and returns the selected company's id. */
    protected String addCompany(String name) {
        NUCompany form = Robolectric.buildActivity(NUCompany.class).setup().get();
        type(form, R.id.ed_c_name, name);
        type(form, R.id.ed_c_mobile, "9999912345");
        select(form, R.id.select_country, "India");
        select(form, R.id.s_c_currency, "INR");
        form.findViewById(R.id.btn_cont_subm).performClick();
        return await(() -> {
            String id = form.getSharedPreferences("SCompany", 0).getString("comId", "");
            return id.isEmpty() ? null : id;
        });
    }

    /** Waits for MAppSync's completion dialog, taps "Now" and returns the screen it opens. */
    protected static Intent finishSync(MAppSync sync) {
        AlertDialog done = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("Sync Completed, Back to home page.", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sync.isFinishing());
        return shadowOf(sync).getNextStartedActivity();
    }

    /** Logs in through GQLogin as a user would and returns the home screen it opens. */
    protected NQuotation logIn(String user, String password) {
        GQLogin login = Robolectric.buildActivity(GQLogin.class).setup().get();
        type(login, R.id.lgn_user_id, user);
        type(login, R.id.lgn_user_pwd, password);
        login.findViewById(R.id.btnlogin).performClick();
        Intent home = awaitNextActivity(login);
        //An account whose companies this device lacks goes through the first sync
        if (home.getComponent().getClassName().equals(MAppSync.class.getName()))
            home = finishSync(Robolectric.buildActivity(MAppSync.class, home).setup().get());
        assertEquals(NQuotation.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(NQuotation.class, home).setup().get();
    }
}
