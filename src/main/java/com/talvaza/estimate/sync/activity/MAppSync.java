/*
 * Activity that runs a multi-step data sync through a CompanySync presenter and shows, per
 * category, how many records exist locally compared with the totals reported by the server.
 * onCreate reads session ids from SharedPreferences and, when online, either starts a full sync
 * (no permissions stored locally) or fetches the server totals. The presenter reports back through
 * SyncListener callbacks that chain into each other. Permissions lead on to unit codes. A finished
 * sync leads either to another company sync or to a logo check, and a message leads to a fresh
 * fetch of the counts. updateProgress then either shows a completion dialog or starts another
 * company or data sync round. companyId is reread from the "SCompany" preferences at most steps.
 * Server totals are shared between methods through the "AppDataSync" preferences.
 */
package com.talvaza.estimate.sync.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import app.company.list.ResponseParser;
import app.database.EstimateDbHelper;
import app.sync.ui.CompanySync;
import app.sync.ui.SyncListener;

import com.talvaza.estimate.R;
import com.talvaza.estimate.global.Environment;
import com.talvaza.estimate.helper.JsonArrayRequest;
import com.talvaza.estimate.helper.NetworkUtils;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.talvaza.estimate.global.BaseApplication;

/**
 * Implements SyncListener so that CompanySync can call back into the flow below.
 */
public class MAppSync extends AppCompatActivity implements SyncListener {
    EstimateDbHelper dbHelper;
	RelativeLayout mainLayout, dialogLayout;
	LinearLayout contentLayout;
	/**
	 * userMuId is the owner id passed to every count query and sync call. companyId is overwritten
	 * from preferences by most sync steps, so it follows the currently stored selection.
	 */
	String userId = "", userMuId = "", userCompany = "", companyId = "";
	TextView allPercentText, allCountText, userSyncText, cliSyncText, estQuoSyncText, estQuoPrdSyncText, comSyncText, prdSyncText;
	TextView dialogProgressText, userCountText, cliCountText, estQuoCountText, estQuoPrdCountText, comCountText, prdCountText;
	ProgressBar allProgressBar, userProgressBar, cliProgressBar, estQuoProgressBar, comProgressBar, estQuoPrdProgressBar, prdProgressBar;
	CardView cardCom, cardUser, cardCli, cardPrd, cardEstQuo, cardEstQuoPrd;
	Button syncButton;
	CompanySync syncPresenter;
	boolean hasConnection;
	/**
	 * Incremented after each data batch and handed to syncCompanyData on the next startSync. It is
	 * never reset while this activity lives.
	 */
	int retryCount = 0;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home navigates to NQuotation with a slide animation, and the event is still passed on to
		// super afterwards.
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent home = new Intent(getBaseContext(), NQuotation.class);
				startActivity(home);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish this activity; it starts NQuotation on top
		// instead.
		Intent home = new Intent(getBaseContext(), NQuotation.class);
		startActivity(home);
		overridePendingTransition(R.anim.right_out, R.anim.right_in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_manage_sync_data);
		dbHelper = new EstimateDbHelper(this);
		mainLayout = findViewById(R.id.rel_main);
		contentLayout = findViewById(R.id.lin_main);
		allPercentText = findViewById(R.id.all_per);
		allProgressBar = findViewById(R.id.all_progress_bar);
		allCountText = findViewById(R.id.all_count);
		syncButton = findViewById(R.id.btn_sync);
		dialogLayout = findViewById(R.id.lay_dialog);
		dialogProgressText = findViewById(R.id.d_progress_txt);

		// The activity serves as both the context and the SyncListener for the presenter.
		syncPresenter = new CompanySync(this, this);

		SharedPreferences sharedUserId = getSharedPreferences("App_Session", MODE_PRIVATE);
		userId = sharedUserId.getString("user_Id", "");
		userMuId = sharedUserId.getString("user_MUId", "");
		userCompany = sharedUserId.getString("user_Company", "");
		String user_Sub_Id = sharedUserId.getString("user_Sub_Id", "");
		String user_Sub_Status = sharedUserId.getString("user_Sub_Status", "");

		// When no user_MUId is stored, the user's own id stands in for it in every count and sync
		// call.
		if (userMuId.isEmpty()) {
			userMuId = userId;
		}

		SharedPreferences sharedCompanyId = getSharedPreferences("SCompany", MODE_PRIVATE);
		companyId = sharedCompanyId.getString("comId", "");

		cardCom = findViewById(R.id.card_com_sync);
		cardUser = findViewById(R.id.card_user_sync);
		cardUser = findViewById(R.id.card_user_sync);
		cardCli = findViewById(R.id.card_cli_sync);
		cardPrd = findViewById(R.id.card_prd_sync);
		cardEstQuo = findViewById(R.id.card_est_quo_sync);
        cardEstQuoPrd = findViewById(R.id.card_est_quo_prd_sync);

		comSyncText = findViewById(R.id.txt_com_sync);
		userSyncText = findViewById(R.id.txt_user_sync);
		cliSyncText = findViewById(R.id.txt_cli_sync);
		prdSyncText = findViewById(R.id.txt_prd_sync);
		estQuoSyncText = findViewById(R.id.txt_est_quo_sync);
        estQuoPrdSyncText = findViewById(R.id.txt_est_quo_prd_sync);
		comProgressBar = findViewById(R.id.com_progress_bar);
		userProgressBar = findViewById(R.id.user_progress_bar);
		cliProgressBar = findViewById(R.id.cli_progress_bar);
		prdProgressBar = findViewById(R.id.prd_progress_bar);
		estQuoProgressBar = findViewById(R.id.est_quo_progress_bar);
        estQuoPrdProgressBar = findViewById(R.id.est_quo_prd_progress_bar);
		comCountText = findViewById(R.id.count_com_sync);
		userCountText = findViewById(R.id.count_user_sync);
		cliCountText = findViewById(R.id.count_cli_sync);
		prdCountText = findViewById(R.id.count_prd_sync);
		estQuoCountText = findViewById(R.id.count_est_quo_sync);
        estQuoPrdCountText = findViewById(R.id.count_est_quo_prd_sync);

		syncButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The company total to compare against comes from the session preferences when
					// no company is stored, and otherwise from the server totals saved by
					// fetchSyncCounts.
					int totalCompany;
					SharedPreferences shrdCountData;
					if (companyId.equals("")) {
						shrdCountData = sharedUserId;
						totalCompany = shrdCountData.getInt("user_T_Company", 0);
					} else {
						shrdCountData = getSharedPreferences("AppDataSync", MODE_PRIVATE);
						totalCompany = shrdCountData.getInt("tComData", 0);
					}

					// Permissions are checked first, then missing companies, then ordinary data.
					// For example, a total of 3 companies with only 2 stored locally leads to
					// startCompanyDataSync.
					if (dbHelper.countPermissions() == 0) {
						startFullSync();
					} else if (totalCompany > dbHelper.countCompaniesByUser(userMuId)) {
						startCompanyDataSync();
					} else {
						startSync();
					}
				}
			}
		);


		// If a company id is saved but the local database holds no companies for this user, the
		// saved selection is cleared. The reread then returns the default "", so nothing below
		// treats a company as selected.
		if (!companyId.isEmpty()) {
			if (dbHelper.countCompaniesByUser(userMuId) == 0) {
				SharedPreferences shrdRefreshCompany = getSharedPreferences("SCompany", MODE_PRIVATE);
				SharedPreferences.Editor clearShared = shrdRefreshCompany.edit();
				clearShared.clear();
				clearShared.apply();

				shrdRefreshCompany = getSharedPreferences("SCompany", MODE_PRIVATE);
				companyId = shrdRefreshCompany.getString("comId", "");
			}
		}

		// Connectivity is checked only here. When offline, no sync or count fetch starts on entry.
		hasConnection = NetworkUtils.isNetworkAvailable(getBaseContext());
		if (hasConnection) {
			if (dbHelper.countPermissions() == 0) {
				startFullSync();
			} else if (!companyId.isEmpty()) {
				// Limit "0" is sent as-is. The reply fills the progress screen through
				// updateProgress.
				fetchSyncCounts(userMuId, companyId, "0");
			}
		}
	}

	public void startFullSync() {
		// The dialog overlay replaces the content while the presenter works. onPermissionsSynced
		// continues the flow.
		dialogLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		dialogProgressText.setText(getString(R.string.pro_sync_d_data));
		syncPresenter.syncPermissions();
	}

	@Override
    public void onSyncMessage(String message) {
		// An empty message skips the snackbar. The count refresh or hide below still runs.
		if (!message.equals("")) {
            Snackbar.make(mainLayout, message, Snackbar.LENGTH_SHORT).show();
        }
        SharedPreferences shrdCompany = getSharedPreferences("SCompany", MODE_PRIVATE);
        companyId = shrdCompany.getString("comId", "");
        // With a stored company, the server totals are refetched, and that fetch ends in
        // updateProgress. Without one, both the overlay and the content are hidden, leaving the
        // screen empty.
        if (!companyId.isEmpty()) {
            fetchSyncCounts(userMuId, companyId, "0");
        } else {
            dialogLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

	@Override
	public void onSyncFinished(String message) {
		int totalCompany;
		// The total here is chosen from the "SelectedCompany" preferences (key "companyId"), not
		// from "SCompany" as elsewhere in this class.
		SharedPreferences shrdCompany = getSharedPreferences("SelectedCompany", MODE_PRIVATE);
		companyId = shrdCompany.getString("companyId", "");
		SharedPreferences shrdCountData =  getSharedPreferences("App_Session", MODE_PRIVATE);
		if (companyId.equals("")) {
			totalCompany = shrdCountData.getInt("user_T_Company", 0);
		} else {
			shrdCountData = getSharedPreferences("AppDataSync", MODE_PRIVATE);
			totalCompany = shrdCountData.getInt("tComData", 0);
		}

		// More companies expected than stored locally means another company sync round. Otherwise
		// the flow moves on to the logo check.
		if (totalCompany > dbHelper.countCompaniesByUser(userMuId)) {
			startCompanyDataSync();
		} else {
			onSyncStatus("");
		}
	}

	@Override
	public void onSyncStatus(String message) {
		SharedPreferences shrdCompany = getSharedPreferences("SCompany", MODE_PRIVATE);
		companyId = shrdCompany.getString("comId", "");
		// A missing local logo triggers syncLogo, whose onLogoSynced callback rejoins
		// onSyncMessage. Otherwise the flow goes straight to onSyncMessage.
		if (dbHelper.getCompanyLogo(companyId) == null) {
			syncLogo();
		} else {
			onSyncMessage(message);
		}
	}

	@Override
	public void onPermissionsSynced(String message) {
		// After permissions, the flow continues with unit codes.
		resumeSync();
	}

	@Override
	public void onLogoSynced(String message) {
		onSyncMessage(message);
	}

	@Override
	public void onDataSynced(String message) {
		// Each finished batch bumps retryCount before the next startSync, so the presenter
		// receives a rising count on every round.
		retryCount++;
		startSync();
	}

	public void startSync() {
		SharedPreferences shrdCompany = getSharedPreferences("SCompany", MODE_PRIVATE);
		companyId = shrdCompany.getString("comId", "");
		// Without a stored company, the "no company" message goes to onSyncMessage. That method
		// finds companyId empty and hides both layouts.
		if (!companyId.isEmpty()) {
		dialogLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		// dialogProgressText is passed in so the presenter can write its own progress into the
		// overlay.
		syncPresenter.syncCompanyData(userMuId, companyId, retryCount, dialogProgressText);
		} else {
			onSyncMessage(getString(R.string.pro_sync_nca_msg));
		}

	}

	public void resumeSync() {
		dialogLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		dialogProgressText.setText(getString(R.string.pro_sync_d_data));
		syncPresenter.syncUnitCodes();
	}

	public void startCompanyDataSync() {
		dialogLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		dialogProgressText.setText(getString(R.string.pro_sync_com_data));
		// The presenter receives the user's current local company count together with the
		// user_Company value from the session.
		syncPresenter.syncCompany(userMuId, dbHelper.countCompaniesByUser(userMuId), userCompany);
	}

	public void syncLogo() {
		syncPresenter.syncLogo(companyId);
	}

	/**
	 * Posts mu_id, c_id and limit through getParams to the sync_comp_data endpoint. On success it
	 * stores the six server totals in "AppDataSync" and calls updateProgress; on error it only
	 * shows a snackbar.
	 */
	public void fetchSyncCounts(final String muId, final String companyId, final String limit) {
		dialogLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		Uri.Builder builder = Uri.parse(Environment.PRODUCTION.getBaseUrl() + "/quotation/api/sync_comp_data.php").buildUpon();
		builder.appendQueryParameter("mu_id", muId);
		builder.appendQueryParameter("c_id", companyId);
		builder.appendQueryParameter("limit", "" + limit);
		String url = builder.toString();
		dialogProgressText.setText(getString(R.string.pro_sync_s_data));
		Request<JSONArray> jsonReq = new JsonArrayRequest(Environment.PRODUCTION.getBaseUrl() + "/quotation/api/sync_comp_data.php",
			new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					// The overlay is hidden before parsing so the content shows even if parsing
					// fails.
					dialogLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					try {
						// The first array element carries a "count" string, which ResponseParser
						// turns into a JSON object whose totals are strings.
						String syncData = response.getJSONObject(0).getString("count");

						ResponseParser parser = new ResponseParser(syncData);
						JSONObject resultData = parser.parse();

						SharedPreferences sharedPreferences = getSharedPreferences("AppDataSync", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();

						editor.putInt("tComData", Integer.parseInt(resultData.getString("totalComp")));
						editor.putInt("tUserData", Integer.parseInt(resultData.getString("totalUser")));
						editor.putInt("tCliData", Integer.parseInt(resultData.getString("compClient")));
						editor.putInt("tPrdData", Integer.parseInt(resultData.getString("compPro")));
						editor.putInt("tEQData", Integer.parseInt(resultData.getString("totalQuo")));
						editor.putInt("tEQPrdData", Integer.parseInt(resultData.getString("quoPro")));
						// On a JSONException the editor is never applied, so the previously stored
						// totals stay and updateProgress works with those.
						editor.apply();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Uses the activity field companyId rather than the method parameter.
					updateProgress(userMuId, MAppSync.this.companyId);
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the content is shown with a snackbar, and no progress update or
				// further sync step follows.
				dialogLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				Snackbar.make(mainLayout, getString(R.string.pro_sync_swrong_msg), Snackbar.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mu_id", muId);
				params.put("c_id", companyId);
				params.put("limit", limit);
				return params;
			}
		};
		int socketTimeout = 500000;
		// Each attempt may wait up to 500000 ms. Because retry rethrows the error, Volley ends the
		// request at the first failure and calls the error listener.
		RetryPolicy policy = new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return socketTimeout;
			}
			@Override
			public int getCurrentRetryCount() {
				return socketTimeout;
			}
			@Override
			public void retry(VolleyError error) throws VolleyError {
				throw error;
			}
		};
		jsonReq.setRetryPolicy(policy);
		// Requests go through the application-wide queue from BaseApplication.
		RequestQueue requestQueue = BaseApplication.getRequestQueue(this);
		requestQueue.add(jsonReq);
	}

	@SuppressLint("SetTextI18n")
	private void updateProgress(String muId, String cId) {
		dialogLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		// The percent can exceed 100 when local counts are higher than the server totals, for
		// example 120 local against 100 server gives 120, so both cases count as complete.
		if (calculateTotalPercent(muId, cId, "") == 100 || calculateTotalPercent(muId, cId, "") > 100) {
			// The non-empty "Set" argument also makes calculateTotalPercent write the
			// "local/server" totals into allCountText.
			allProgressBar.setProgress(calculateTotalPercent(muId, cId, "Set"));
			allPercentText.setText(calculateTotalPercent(muId, cId, "Set") + " %");
			// Each per-category call also writes its own "local/server" count text as a side
			// effect.
			comProgressBar.setProgress(calculateComPercent(muId));
			comSyncText.setText(getString(R.string.pro_sync_com) + " : "+calculateComPercent(muId) + " %");
			userProgressBar.setProgress(calculateUserPercent(muId));
			userSyncText.setText(getString(R.string.pro_sync_usr) + " : "+calculateUserPercent(muId) + " %");
			cliProgressBar.setProgress(calculateCliPercent(cId));
			cliSyncText.setText(getString(R.string.pro_sync_cv) + " : "+calculateCliPercent(cId) + " %");
			prdProgressBar.setProgress(calculatePrdPercent(cId));
			prdSyncText.setText(getString(R.string.pro_sync_prd) + " : "+calculatePrdPercent(cId) + " %");
			estQuoProgressBar.setProgress(calculateEstQuoPercent(cId));
			estQuoSyncText.setText(getString(R.string.pro_sync_eq) + " : "+calculateEstQuoPercent(cId) + " %");
            estQuoPrdProgressBar.setProgress(calculateEstQuoPrdPercent(cId));
            estQuoPrdSyncText.setText(getString(R.string.pro_sync_eq_prd) + " : "+calculateEstQuoPrdPercent(cId) + " %");

			SharedPreferences shared = getSharedPreferences("AppDataSync", MODE_PRIVATE);
			int totalComData = shared.getInt("tComData", 0);
			int totalUserData = shared.getInt("tUserData", 0);
			int totalPrdData = shared.getInt("tPrdData", 0);
			int totalCliData = shared.getInt("tCliData", 0);
			int totalEQData = shared.getInt("tEQData", 0);
            int totalEQPrdData = shared.getInt("tEQPrdData", 0);

			// A category's card is shown only when the server reports a non-zero total for it.
			if (totalComData != 0) {
				cardCom.setVisibility(View.VISIBLE);
			} else {
				cardCom.setVisibility(View.GONE);
			}

			if (totalUserData != 0) {
				cardUser.setVisibility(View.VISIBLE);
			} else {
				cardUser.setVisibility(View.GONE);
			}

            if (totalPrdData != 0) {
                cardPrd.setVisibility(View.VISIBLE);
            } else {
                cardPrd.setVisibility(View.GONE);
            }

			if (totalCliData != 0) {
				cardCli.setVisibility(View.VISIBLE);
			} else {
				cardCli.setVisibility(View.GONE);
			}

			if (totalEQData != 0) {
                cardEstQuo.setVisibility(View.VISIBLE);
            } else {
                cardEstQuo.setVisibility(View.GONE);
            }

			if (totalEQPrdData != 0) {
				cardEstQuoPrd.setVisibility(View.VISIBLE);
			} else {
				cardEstQuoPrd.setVisibility(View.GONE);
			}

			// The dialog is skipped when the activity is already finishing, because there would be
			// no live window to show it in.
			if(!isFinishing()){
				AlertDialog.Builder alertDialog;
				// Theme_Material_Dialog_Alert exists only from API 21, so older devices get the
				// default dialog theme.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
				}
				else {
					alertDialog = new AlertDialog.Builder(this);
				}
				alertDialog.setMessage("Sync Completed, Back to home page.");
				alertDialog.setPositiveButton("Now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        // finish removes this screen before NQuotation is started, so back from
                        // there does not return here.
                        finish();
						Intent mIntent = new Intent(getBaseContext(), NQuotation.class);
						startActivity(mIntent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
				});
				alertDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "Later" only closes the dialog and leaves the user on the progress
						// screen.
						dialog.cancel();
					}
				});
				// Not cancelable, so the user must choose one of the two buttons.
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		} else if (getSharedPreferences("AppDataSync", MODE_PRIVATE).getInt("tComData", 0) > dbHelper.countCompaniesByUser(muId)) {
			startCompanyDataSync();
		} else {
			startSync();
		}
	}

	@SuppressLint("SetTextI18n")
	private int calculateTotalPercent(String muId, String cId, String counts) {
		int percent;
		long totalCom = dbHelper.countCompaniesByUser(muId);
		long totalUser = dbHelper.countUsersByUser(muId);
		long totalCLi = dbHelper.countCvsByCompany(cId);
		long totalPRd = dbHelper.countProductsByCompany(cId);
		long totalEstQuo = dbHelper.countQuotationsByCompany(cId);
        long totalEstQuoPrd = dbHelper.countQuotationProductsByCompany(cId);
		// Local counts cover companies and users for the owner id, plus clients, products,
		// quotations and quotation products for the company.
		long totalCountData = totalCom + totalUser + totalCLi + totalPRd + totalEstQuo + totalEstQuoPrd;

		int totalComData;
		int totalUserData;
		int totalPrdData;
		int totalCliData;
		int totalEqData;
        int totalEqPrdData;
		long totalFinalCountData;
		long sharedCountData;
		SharedPreferences shared = getSharedPreferences("AppDataSync", MODE_PRIVATE);
		totalComData = shared.getInt("tComData", 0);
		totalUserData = shared.getInt("tUserData", 0);
		totalPrdData = shared.getInt("tPrdData", 0);
		totalCliData = shared.getInt("tCliData", 0);
        totalEqData = shared.getInt("tEQData", 0);
        totalEqPrdData = shared.getInt("tEQPrdData", 0);
		sharedCountData = totalComData + totalUserData + totalPrdData + totalCliData + totalEqData + + totalEqPrdData;

		if (!counts.equals("")) {
			allCountText.setText(totalCountData + "/" + sharedCountData);
		}
		totalFinalCountData = totalCountData;
		// A zero on either side returns 0 rather than dividing, so a missing server total never
		// reads as complete.
		if (totalFinalCountData == 0 || sharedCountData == 0) {
			percent = 0;
		} else {
			double pros = ((double)totalFinalCountData / (double)sharedCountData) * 100;
			// Math.round rounds halves up. For example, 2 of 3 gives 66.67, which becomes 67.
			percent = (int) Math.round(pros);
		}
		return percent;
	}

	@SuppressLint("SetTextI18n")
	private int calculateComPercent(String muId) {
		int percent;
		double totalComCount = dbHelper.countCompaniesByUser(muId);
		int totalComCountData;
		double sharedCountData;
		SharedPreferences shared = getSharedPreferences("AppDataSync", MODE_PRIVATE);
		totalComCountData = shared.getInt("tComData", 0);
		sharedCountData = (double) totalComCountData;
		comCountText.setText((int) Math.round(totalComCount) + "/" + (int) Math.round(sharedCountData));
		// Zero local or zero server yields 0, which also avoids dividing by zero.
		if (totalComCount == 0 || sharedCountData == 0) {
			percent = 0;
		} else {
			double pros = (totalComCount / sharedCountData) * 100;
			percent = (int) Math.round(pros);
		}
		return percent;
	}

	@SuppressLint("SetTextI18n")
	private int calculateCliPercent(String cId) {
		int percent;
		double totalCliCount = dbHelper.countCvsByCompany(cId);
		int totalCliCountData ;
		double sharedCountData;
		SharedPreferences shared = getSharedPreferences("AppDataSync", MODE_PRIVATE);
		totalCliCountData = shared.getInt("tCliData", 0);
		sharedCountData = (double) totalCliCountData;
		cliCountText.setText((int) Math.round(totalCliCount) + "/" + (int) Math.round(sharedCountData));
		// Zero on either side gives 0.
		if (totalCliCount == 0 || sharedCountData == 0) {
			percent = 0;
		} else {
			double pros = (totalCliCount / sharedCountData) * 100;
			percent = (int) Math.round(pros);
		}
		return percent;
	}

	@SuppressLint("SetTextI18n")
	private int calculateEstQuoPercent(String cId) {
		int percent;
		double totalEstQuoCount = dbHelper.countQuotationsByCompany(cId);
		int totalEstQuoCountData;
		double sharedCountData;
		SharedPreferences shared = getSharedPreferences("AppDataSync", MODE_PRIVATE);
		totalEstQuoCountData = shared.getInt("tEQData", 0);
		sharedCountData = (double) totalEstQuoCountData;
		estQuoCountText.setText((int) Math.round(totalEstQuoCount) + "/" + (int) Math.round(sharedCountData));
		if (totalEstQuoCount == 0 || sharedCountData == 0) {
			percent = 0;
		} else {
			double pros = (totalEstQuoCount / sharedCountData) * 100;
			percent = (int) Math.round(pros);
		}
		return percent;
	}

	@SuppressLint("SetTextI18n")
	private int calculateEstQuoPrdPercent(String cId) {
		int percent;
		double totalEstQuoPrdCount = dbHelper.countQuotationProductsByCompany(cId);
		int totalEstQuoPrdCountData;
		double sharedCountData;
		SharedPreferences shared = getSharedPreferences("AppDataSync", MODE_PRIVATE);
		totalEstQuoPrdCountData = shared.getInt("tEQPrdData", 0);
		sharedCountData = (double) totalEstQuoPrdCountData;
		estQuoPrdCountText.setText((int) Math.round(totalEstQuoPrdCount) + "/" + (int) Math.round(sharedCountData));
		// Zero on either side gives 0.
		if (totalEstQuoPrdCount == 0 || sharedCountData == 0) {
			percent = 0;
		} else {
			double pros = (totalEstQuoPrdCount / sharedCountData) * 100;
			percent = (int) Math.round(pros);
		}
		return percent;
	}

	@SuppressLint("SetTextI18n")
	private int calculatePrdPercent(String cId) {
		int percent;
		double totalPrdCount = dbHelper.countProductsByCompany(cId);
		int totalPrdCountData;
		double sharedCountData;
		SharedPreferences shared = getSharedPreferences("AppDataSync", MODE_PRIVATE);
		totalPrdCountData = shared.getInt("tPrdData", 0);
		sharedCountData = (double) totalPrdCountData;
		prdCountText.setText((int) Math.round(totalPrdCount) + "/" + (int) Math.round(sharedCountData));
		// Zero on either side gives 0.
		if (totalPrdCount == 0 || sharedCountData == 0) {
			percent = 0;
		} else {
			double pros = (totalPrdCount / sharedCountData) * 100;
			percent = (int) Math.round(pros);
		}
		return percent;
	}

	@SuppressLint("SetTextI18n")
	private int calculateUserPercent(String muId) {
		int percent;
		double totalUserCount = dbHelper.countUsersByUser(muId);
		int totalUserCountData ;
		double sharedCountData;
		SharedPreferences shared = getSharedPreferences("AppDataSync", MODE_PRIVATE);
		totalUserCountData = shared.getInt("tUserData", 0);
		sharedCountData = (double) totalUserCountData;
		userCountText.setText((int) Math.round(totalUserCount) + "/" + (int) Math.round(sharedCountData));
		// Zero on either side gives 0. For example, 5 local against 4 server returns 125.
		if (totalUserCount == 0 || sharedCountData == 0) {
			percent = 0;
		} else {
			double pros = (totalUserCount / sharedCountData) * 100;
			percent = (int) Math.round(pros);
		}
		return percent;
	}
}
