/*
 * Shows a fixed list of nine question-and-answer pairs from string resources in a vertical
 * RecyclerView and lets the user email feedback through a mail app. The launching intent's "cFrom"
 * extra is stored in source, which both the back key and the action bar's up button read to choose
 * the next screen: the dashboard, the login screen, or leaving the app. The feedback mail carries
 * the typed text followed by the user's name and email from the "App_Session" preferences and the
 * installed version name.
 */
package com.talvaza.estimate.faq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.estimate.R;
import com.talvaza.estimate.activity.ExitActivity;
import com.talvaza.estimate.dashboard.activity.Dashboard;
import com.talvaza.estimate.window.activity.GQLogin;
import app.faq.list.FaqAdapter;
import app.faq.list.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class Faq extends AppCompatActivity
{ RecyclerView recyclerView;
  RecyclerView.LayoutManager layoutManager;
  FaqAdapter adapter;
  List<FaqItem> questions;
  // Screen that opened the FAQ: "inside" (dashboard), "outside" (login) or anything else (exit)
  String source = "outside";
  
  /**
   * Builds a new list on each call, in fixed order from question 1 to 9, and attaches a fresh
   * adapter, so recyclerView must already be set.
   */
  private void loadQuestions()
  { questions = new ArrayList<FaqItem>();
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_1), getResources().getString(R.string.pro_ans_1)));
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_2), getResources().getString(R.string.pro_ans_2)));
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_3), getResources().getString(R.string.pro_ans_3)));
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_4), getResources().getString(R.string.pro_ans_4)));
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_5), getResources().getString(R.string.pro_ans_5)));
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_6), getResources().getString(R.string.pro_ans_6)));
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_7), getResources().getString(R.string.pro_ans_7)));
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_8), getResources().getString(R.string.pro_ans_8)));
	questions.add(new FaqItem(getResources().getString(R.string.pro_qstn_9), getResources().getString(R.string.pro_ans_9)));
	adapter = new FaqAdapter(questions); recyclerView.setAdapter(adapter);
  }
  
  @Override
  public void onBackPressed()
  { Intent intent; 
    // Back is replaced entirely: super.onBackPressed is not called, so the default finish does not
    // run here; the routing matches the up button's.
    if(source.equals("inside"))
	 { intent = new Intent(getBaseContext(), Dashboard.class); 
	   startActivity(intent);
	   // The transition override has to follow startActivity directly to apply to this launch.
	   overridePendingTransition(R.anim.right_out, R.anim.right_in);
     }
	else if(source.equals("outside"))
	 { intent = new Intent(getBaseContext(), GQLogin.class); 
	   startActivity(intent);
	   overridePendingTransition(R.anim.right_out, R.anim.right_in);
     }
	else
	ExitActivity.exitApplication(this);
  }
 
  @Override
  protected void onCreate(Bundle savedInstanceState)
  { super.onCreate(savedInstanceState);
    setContentView(R.layout.a_faq); getSupportActionBar().setTitle(getString(R.string.pro_faq));
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	// With no extras at all, source keeps its default and back leads to the login screen.
	if(getIntent().getExtras() != null)
	source = getIntent().getStringExtra("cFrom");
	// Nested scrolling is turned off for the list, leaving scrolling to any enclosing scroll
	// parent.
	recyclerView = (RecyclerView) findViewById(R.id.faq_list); recyclerView.setNestedScrollingEnabled(false);
	layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false); recyclerView.setLayoutManager(layoutManager);
	// Must run after the layout manager is set, since it attaches the adapter to recyclerView.
	loadQuestions();
	
    PackageInfo pInfo = null;
	try 
	{ pInfo = getPackageManager().getPackageInfo(getPackageName(), 0); 
	} 
	catch (PackageManager.NameNotFoundException e) 
	{ e.printStackTrace(); 
	}
	// Read once here and captured as final so the click listener can append it to each mail.
	final String versionName = pInfo.versionName;
	final EditText feedbackText = findViewById(R.id.et_feedback); Button submit = findViewById(R.id.submit); 
	submit.setOnClickListener(new View.OnClickListener()
	{ @Override
	  public void onClick(View view) 
	  { SharedPreferences sp_sess = getSharedPreferences("App_Session", MODE_PRIVATE);
		String subject=getString(R.string.pro_sq)+" - "+getString(R.string.app_name);
		// The typed text is trimmed, then three blank-line-separated labelled lines follow, e.g. "
		// Hi " becomes "Hi" then "\n\n\nName : " plus user_Name, then the email and version lines.
		String mailBody = feedbackText.getText().toString().trim();
		mailBody += "\n\n\nName : "+sp_sess.getString("user_Name", "");
		mailBody += "\n Email Id : "+sp_sess.getString("user_Email", "");
		mailBody += "\n App Version : "+versionName;
		// ACTION_SENDTO with a bare "mailto:" URI limits handlers to mail apps; the recipient
		// comes from EXTRA_EMAIL rather than the URI.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.pro_s_email_id)});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, mailBody);
		startActivity(Intent.createChooser(intent, "Email via..."));
	  }
    });
  }
  
  /**
   * Up runs the same routing as back, then still passes the item to super and returns its result.
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item)
  { if(item.getItemId() == android.R.id.home)
    { Intent intent;
      if(source.equals("inside"))
	  { intent = new Intent(getBaseContext(), Dashboard.class); 
	    startActivity(intent);
	    overridePendingTransition(R.anim.right_out, R.anim.right_in);
      }
	  else if(source.equals("outside"))
	  { intent = new Intent(getBaseContext(), GQLogin.class); 
	    startActivity(intent);
	    overridePendingTransition(R.anim.right_out, R.anim.right_in);
      }
	  else
	  ExitActivity.exitApplication(this);
	}
	return super.onOptionsItemSelected(item);
  }
  
}
