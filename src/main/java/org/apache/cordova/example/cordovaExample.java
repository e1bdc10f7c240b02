/*
 * Sets up a hymnal app on Cordova's DroidGap activity. On startup it copies the bundled hymndex.db
 * asset into the app's database path if no copy exists yet, loads the main HTML page and turns on
 * zoom in the web view. The options menu lists each hymnal, Search and Quit, and a chosen item
 * loads its asset page into the same web view.
 */
package org.apache.cordova.example;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.cordova.DroidGap;

public class cordovaExample extends DroidGap
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.setBooleanProperty("showTitle", true);
        super.onCreate(savedInstanceState);
        
        try
        {
        File DBFile = this.getDatabasePath("hymndex.db");
	       
		// The copy runs only when the file is absent, so an existing database is never
		// overwritten; any copy failure is printed and startup still loads the page.
		if (!DBFile.exists())
		{	
			copy("hymndex.db",DBFile.getAbsolutePath());
		}
    } catch (Exception e){e.printStackTrace();}
       super.loadUrl("file:///android_asset/www/H/index.html");
    	
    	WebSettings ws = appView.getSettings();
    	ws.setSupportZoom(true);
    	ws.setBuiltInZoomControls(true);
    	ws.setUseWideViewPort(true);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	// Every item shares the group, id and order Menu.FIRST, so onOptionsItemSelected tells
    	// them apart only by title.
    	int base = Menu.FIRST;
        menu.add(base, base, base, "Main");
        menu.add(base, base, base, "Zions Harp");
        menu.add(base, base, base, "Junior Hymnal");
        menu.add(base, base, base, "Gospel Hymns");
        menu.add(base, base, base, "Hymns of Zion");
        menu.add(base, base, base, "Search");
        
        menu.add(base, base, base, "Quit");
        
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    
    	if(item.hasSubMenu())
    	{
    		
    	}
    	else
    	{
	    	if (("Quit") == item.getTitle()) {
	    		finish();
	    	}
	    	
	    	if ("Main" == item.getTitle()) {
	    		super.loadUrl("file:///android_asset/www/H/index.html");
	    	}
	    	
	    	if ("Zions Harp" == item.getTitle()) {
	    		super.loadUrl("file:///android_asset/www/ZH/index.html");
	    	}
	    	if ("Junior Hymnal" == item.getTitle()) {
	    		super.loadUrl("file:///android_asset/www/JH/index.html");
	    	}
	    	if ("Gospel Hymns" == item.getTitle()) {
	    		super.loadUrl("file:///android_asset/www/GH/index.html");
	    	}
	    	if ("Hymns of Zion" == item.getTitle()) {
	    		super.loadUrl("file:///android_asset/www/HZ/index.html");
	    	}
	    	// Search opens s.html inside the main H folder, while each hymnal has its own asset
	    	// folder.
	    	if ("Search" == item.getTitle()) {
	    		super.loadUrl("file:///android_asset/www/H/s.html");
	    	}
	    	
	    	
    	}
    	// Returns true for every item, reporting the selection as handled.
    	return true;
    }
	
    /**
     * Copies the named asset to the absolute path out, creating parent directories first; if they
     * can't be created, nothing is copied and no error is raised.
     */
    void copy(String file, String out) throws IOException {
        File CheckDirectory = new File(out);
		String parentPath = CheckDirectory.getParent();
		
		File filedir = new File(parentPath);
		if(filedir.exists() || filedir.mkdirs())
		{
		    InputStream is = this.getApplicationContext().getAssets().open(file);
	       
	        File newfile = new File(out);
	        OutputStream output = new FileOutputStream(newfile);
	        byte[] buffer = new byte[1024]; // Adjust if you want
	        int bytesRead;
	        try {
	        while ((bytesRead = is.read(buffer)) > 0) {
			output.write(buffer, 0, bytesRead);
			}
	        } catch (IOException e) {
			// Deleting the partial file lets the next launch's exists check retry the copy; the
			// exception is then rethrown to onCreate.
			newfile.delete();
			throw e;
	        } finally {
			is.close();
			output.close();
	        }
		}
    }
}
