/*
 * Fetches radio station records from a URL on a background thread and turns each JSON object into
 * a map of string fields plus a nested list of social-network maps. The caller passes the URL as
 * the first execute argument. doInBackground reads the response line by line, treats every line as
 * a complete JSON array, and appends one map per array element to a single result list. Any
 * exception stops the reading and returns what was built so far, so doInBackground gives back a
 * possibly partial or empty list but never null.
 */
package br.com.seldetra.buscarDadosWeb;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*

	Classe: móvel responsável por carregar todas as rádios do servidor, ambiente comum para todas as aplicações mobile em anrdoid,
	Com base no código da rádio é buscado todas as informações da rádio em questão no servidor.
	
	Método: doInBackground, faz a conexão via URL e devolve o retorno em um array do tipo JSON(ArrayList<HashMap<String,Object>>),
	a qual será utilizada nas activities solicitadas no item anterior

*/

public class BuscarRadiosWeb extends AsyncTask<String, Void, ArrayList<HashMap<String,Object>>> {

	//Monta o array com as rádios e suas redes sociais
	@Override
	protected ArrayList<HashMap<String,Object>> doInBackground(String... params) {
		// The list is created before the try so that a failure at any step still returns it, empty
		// or partly filled, from the final return.
		ArrayList<HashMap<String,Object>> result = new ArrayList<HashMap<String,Object>>();
	    try
	    {
	    	URL url = new URL(params[0]); 
	        URLConnection conn = url.openConnection();	
	    	conn.setDoInput(true);		     	
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String s;
			// Each line must hold a whole JSON array; a response split across lines fails to parse
			// below and ends the loop through the catch.
			s = reader.readLine();
			while( s != null ){
				JSONArray jsonArray = new JSONArray(s);
		
			    for(int i=0;i<jsonArray.length();i++){
			    	JSONObject jsonObj = (JSONObject)jsonArray.get(i);
					HashMap<String,Object> item = new HashMap<String,Object>();
					// getString throws when a key is absent, so one missing field aborts this
					// object and all later ones, leaving only the earlier complete items.
					item.put("codigo", jsonObj.getString("codigo"));
			    	item.put("nome", jsonObj.getString("nome"));
			    	item.put("site",jsonObj.getString("site"));
			    	item.put("streaming",jsonObj.getString("streaming"));
			    	item.put("siteMobile",jsonObj.getString("siteMobile"));
			    	item.put("status", jsonObj.getString("status"));
			    	item.put("emailPromocao",jsonObj.getString("emailPromocao") );
			    	item.put("emailContato",jsonObj.getString("emailContato") );
			    	item.put("linkNoAr",jsonObj.getString("linkNoAr") );
			    	item.put("fone",jsonObj.getString("fone") );
			    	item.put("publicidade",jsonObj.getString("publicidade") );
			    	item.put("logo",jsonObj.getString("logo") );
			    	item.put("logoMini",jsonObj.getString("logoMini") );
			    	item.put("cidade",jsonObj.getString("cidade") );
			    	item.put("estado",jsonObj.getString("estado") );
			    	// Derived from the two fields above, e.g. cidade "Curitiba" and estado "PR"
			    	// give "Curitiba - PR".
			    	item.put("cidadeUf",jsonObj.getString("cidade") + " - " + jsonObj.getString("estado") );
			    	item.put("tipo_cliente",jsonObj.getString("tipo_cliente") );
			    	item.put("facebook",jsonObj.getString("facebook") );
			    	item.put("twitter",jsonObj.getString("twitter") );
			    	item.put("ponto_podcast",jsonObj.getString("ponto_podcast") );
			    	item.put("link_store",jsonObj.getString("link_store") );
			    	item.put("youtube",jsonObj.getString("youtube") );
			    	item.put("enviar_ped_servidor",jsonObj.getString("enviar_ped_servidor") );

			    	// redessociais is required as well; getJSONArray throws if it is missing or
			    	// not an array.
			    	JSONArray jsonArrayRedSoc = jsonObj.getJSONArray("redessociais");	
			    	
			    	ArrayList<HashMap<String,String>> resultRedeSoc = new ArrayList<HashMap<String,String>>();
					for(int j=0;j<jsonArrayRedSoc.length();j++){
						JSONObject jsonObjRedSoc = (JSONObject)jsonArrayRedSoc.get(j);
						
						HashMap<String,String> itemRedeSoc = new HashMap<String,String>();
						itemRedeSoc.put("nome", jsonObjRedSoc.getString("nome"));
				    	itemRedeSoc.put("link",jsonObjRedSoc.getString("link"));
						resultRedeSoc.add(itemRedeSoc);
					}
					
			    	// The nested list is stored as an Object value, so readers must cast it back
			    	// to ArrayList<HashMap<String,String>>.
			    	item.put("redessociais", resultRedeSoc); 
					result.add(item);
			    }
				s = reader.readLine();
			}
			reader.close();
				
	    } catch (Exception e) {
			// The exception is only printed, so the caller cannot tell a failed request from a
			// truly empty station list.
			e.printStackTrace();
		}
	    	return result;
	}
}
