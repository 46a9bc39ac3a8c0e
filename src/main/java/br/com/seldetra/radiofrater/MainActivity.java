/*
 * Main screen that builds four icon-only tabs, each hosting its own activity: player, site, social
 * networks and info, and opens on the player tab. Tabs are added in sequence, so tab indices 0 to
 * 3 follow the order of the addTab calls.
 */
package br.com.seldetra.radiofrater;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;

//Tela Principal com as Abas do aplicativo
public class MainActivity extends TabActivity {
   
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
 
      TabHost tabHost = getTabHost(); // The activity TabHost
      TabHost.TabSpec spec; // Reusable TabSpec for each tab
      Intent intent; // Reusable Intent for each tab
 
      // Create an Intent to launch an Activity for the tab
      
      intent = new Intent().setClass(this, PlayerActivity.class);
      // The empty label string leaves only the drawable as the tab indicator.
      spec = tabHost.newTabSpec("Player").setIndicator("",getResources().getDrawable(R.drawable.player)).setContent(intent);
      tabHost.addTab(spec);
      
      intent = new Intent().setClass(this, SiteActivity.class);
      spec = tabHost.newTabSpec("Website").setIndicator("",getResources().getDrawable(R.drawable.sites)).setContent(intent);
      tabHost.addTab(spec);
 
      intent = new Intent().setClass(this, MaisSocialActivity.class);
      spec = tabHost.newTabSpec("Social").setIndicator("",getResources().getDrawable(R.drawable.redessociais)).setContent(intent);
      tabHost.addTab(spec);
      
      intent = new Intent().setClass(this, SobreActivity.class);
      spec = tabHost.newTabSpec("Info").setIndicator("",getResources().getDrawable(R.drawable.info)).setContent(intent);
      tabHost.addTab(spec);
            
      // Index 0 is the player tab, the first one added.
      tabHost.setCurrentTab(0);

      // This loop runs after all tabs are added, so every tab view gets the same fixed background
      // color.
      for(int i=0; i<tabHost.getTabWidget().getChildCount(); i++) {
    	  tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#ff5555"));
      }
  }
  
  @Override 
  public void onDestroy() {
      super.onDestroy();
      // Killing the process after the main screen is destroyed ends the whole app, including the
      // tab activities and any static state.
      android.os.Process.killProcess(android.os.Process.myPid());
  }
}
