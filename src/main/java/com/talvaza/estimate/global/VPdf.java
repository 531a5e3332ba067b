/*
 * Shows a PDF file whose path and return screen arrive as the "fName" and "aName" intent extras,
 * keeps the action bar title at the file name and page position, and offers a share button for the
 * file. Back and up both rebuild the return screen from its class name by reflection and start it.
 */
package com.talvaza.estimate.global;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.talvaza.estimate.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.lang.reflect.Method;

public class VPdf extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener
{ Integer page = 0;
  File file;
  String title="", activityClass="", filePath="";
  PDFView pdfView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  { super.onCreate(savedInstanceState);
    setContentView(R.layout.a_view_pdf); getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	pdfView = findViewById(R.id.pdfView);
	// Both extras are required; without either, no PDF is loaded.
	if(getIntent().getStringExtra("aName") != null && getIntent().getStringExtra("fName") != null)
	{ activityClass = getIntent().getStringExtra("aName"); filePath = getIntent().getStringExtra("fName");
	  file = new File(filePath); 
	  Uri path = Uri.fromFile(file); loadPdf(path);
	}
	TextView export_pdf = findViewById(R.id.export_pdf);
	export_pdf.setOnClickListener(new View.OnClickListener() 
	{ @Override
	  public void onClick(View view) 
	  { // Allow file:// URIs to be handed to other apps on API 24+
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
		{ try
		  { Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
			m.invoke(null);
		  }
		  catch(Exception e) 
		  { e.printStackTrace();
		  }
		}
		// Replaces the whole VM policy with one that has no checks set.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		try
		{ String myFilePathName=file.getPath(); 
		  Uri uri; Intent sendIntent = new Intent(Intent.ACTION_SEND); sendIntent.setType("application/pdf");
		  // From API 24 the file goes out as a FileProvider content URI with a read grant for the
		  // receiver; older versions send a plain file URI. The authority has to match the
		  // provider declared in the manifest.
		  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
		  { sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(VPdf.this, "com.talvaza.estimate.fileProvider", file); 
		  }
		  else
			uri = Uri.parse("file://"+myFilePathName);
		  // The subject is the file name found by getFileName.
		  sendIntent.putExtra(Intent.EXTRA_STREAM, uri); sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		  startActivity(Intent.createChooser(sendIntent, "Share File"));
		}
		catch(ActivityNotFoundException e) 
		{ 
		}
	  }
    });
  }
  
  /**
   * The title is set before loading so onPageChanged can show it; load starts rendering at the
   * stored page with no gap between pages.
   */
  private void loadPdf(Uri path)
  { title = getFileName(path);
	PDFView.Configurator configurator = pdfView.fromUri(path);
	configurator.defaultPage(page); configurator.onPageChange(this); configurator.enableAnnotationRendering(true); configurator.onLoad(this); configurator.scrollHandle(new DefaultScrollHandle(this)); 
	configurator.spacing(0); configurator.onPageError(this); configurator.load();

  }
  
  @Override
  public void loadComplete(int loadedPages)
  { 
  }
  
  /**
   * Pages arrive zero-based, so the title adds one: the first of 12 pages of report.pdf reads
   * "report.pdf 1 / 12".
   */
  @Override
  public void onPageChanged(int currentPage, int totalPages)
  { page = currentPage; getSupportActionBar().setTitle(String.format("%s %s / %s", title, currentPage + 1, totalPages));
  }
  
  @Override
  public void onPageError(int page, Throwable error)
  { 
  }
  
  /**
   * activityClass must be a fully qualified activity class name; up starts that screen with the
   * slide animation and still hands the item to super.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  { if(item.getItemId() == android.R.id.home)
	{ Class<?> act = null;
	  try 
	  { act = Class.forName(activityClass);
	  } 
	  catch (ClassNotFoundException e) 
	  { e.printStackTrace();
	  }
	  Intent intent = new Intent(this, act);
	  startActivity(intent);
	  overridePendingTransition(R.anim.right_out, R.anim.right_in); 
	}
	return super.onOptionsItemSelected(item);
  }
  
  /**
   * Same as up, and super.onBackPressed is not called, so the default finish does not run.
   */
  @Override
  public void onBackPressed()
  { Class<?> act = null;
	try 
	{ act = Class.forName(activityClass);
	} 
	catch(ClassNotFoundException e) 
	{ e.printStackTrace();
	}
	Intent intent = new Intent(this, act);
	startActivity(intent);
	overridePendingTransition(R.anim.right_out, R.anim.right_in); 

  }
  
  /**
   * Content URIs are asked for their display name; file URIs, or a query with no row, fall back to
   * the last path segment, so "/files/report.pdf" gives "report.pdf".
   */
  public String getFileName(Uri uri)
  { String result = null;
    if(uri.getScheme().equals("content"))
    { Cursor cursor = getContentResolver().query(uri, null, null, null, null);
	  try 
	  { if(cursor != null && cursor.moveToFirst())
		{ result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
		}
	  }
	  finally 
	  { if(cursor != null)
		{ cursor.close();
		}
	  }
	}
	if(result == null)
	{ result = uri.getLastPathSegment();
	}
	return result;
  }
  
}
