/*
 * Lists the station's social networks that have a link and opens the matching in-app screen when
 * one is tapped. onCreate creates a Configuracoes, adds one map with a fixed "nome" for each
 * non-empty link among Facebook, Twitter, Youtube and Instagram, and binds the list through a
 * SimpleAdapter. onListItemClick maps that same label back to an activity, so the labels in both
 * methods must match exactly.
 */
package br.com.seldetra.radiofrater;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

//Tela que mostra as redes sociais da emissora que possuem link cadastrado
public class MaisSocialActivity extends ListActivity {
	
	/*Variáveis*/
	ListView lstMais;
	ArrayList<HashMap<String, String>> listaMais;
	
	//Carrega tela
	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.maissocial_activity);
 
      Configuracoes conf = new Configuracoes();          
      // The order of the checks below sets the row order; e.g. with only Facebook and Instagram
      // links, the list shows Facebook, then Instagram.
      listaMais = new ArrayList<HashMap<String, String>>();
      
      if (!conf.LinkFacebook.equals("")){
	      HashMap<String, String> map = new HashMap<String, String>();
	      map.put("nome", "Facebook");
	      listaMais.add(map);
      }
      
      if (!conf.LinkTwitter.equals("")){
	      HashMap<String, String> map = new HashMap<String, String>();
	      map.put("nome", "Twitter");
	      listaMais.add(map);
      }
      
      if (!conf.LinkYoutube.equals("")){
	      HashMap<String, String> map = new HashMap<String, String>();
	      map.put("nome", "Youtube");
	      listaMais.add(map);
      }
      
      if (!conf.LinkInstagram.equals("")){
	      HashMap<String, String> map = new HashMap<String, String>();
	      map.put("nome", "Instagram");
	      listaMais.add(map);
      }
      
      // Each map's "nome" value goes into the listMai_nome view of list_view_mais, the same row
      // layout LazyAdapter uses.
      ListAdapter adapter = new SimpleAdapter(this, listaMais,
      R.layout.list_view_mais, new String[] { "nome" }, new int[] {
      R.id.listMai_nome});
 
      setListAdapter(adapter);      
    }
 
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);    
	    
	   try{
		    // SimpleAdapter hands back the map itself for a position, so this cast recovers the
		    // map built in onCreate.
		    HashMap<String,String> o =(HashMap<String, String>) l.getItemAtPosition(position);
			Intent intent =null; 
		    
			if(o.get("nome").equals("Facebook")){
				intent = new Intent(MaisSocialActivity.this, FacebookActivity.class);
			}else if(o.get("nome").equals("Twitter")){
				intent = new Intent(MaisSocialActivity.this, TwitterActivity.class);
			}else if(o.get("nome").equals("Youtube")){
				intent = new Intent(MaisSocialActivity.this, YoutubeActivity.class);
			}else if(o.get("nome").equals("Instagram")){
				intent = new Intent(MaisSocialActivity.this, InstagramActivity.class);
			}
		  
			// A label that matches none of the four names leaves intent null, and the tap then
			// does nothing.
			if (intent != null)
				startActivity(intent);
		  	  
	   }catch(Exception b){}	
	  }   
}
