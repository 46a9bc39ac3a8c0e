/*
 * Fetches a URL on a background task and turns the reply into records: each line must be a whole
 * JSON array of objects, each object becomes one map from field name to string, and the records of
 * all lines are appended to one list. The empty subclasses in this package reuse it unchanged for
 * each server list.
 */
package br.com.seldetra.buscarDadosWeb;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/*

	Classe: base das buscas de listas do servidor (categorias, promoções, podcasts, programação, publicidade, menu extra e no ar).
	
	Método: doInBackground, lê cada linha do retorno da URL como um array JSON e devolve um HashMap por objeto,
	com todos os campos do objeto

*/

public class BuscarListaWeb extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>> {

	@Override
	protected ArrayList<HashMap<String,String>> doInBackground(String... params) {
		ArrayList<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
	    try
	    {
	    	URL url = new URL(params[0]); 
	        URLConnection conn = url.openConnection();	
	    	conn.setDoInput(true);		     	
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String s;
			s = reader.readLine();
			// A line that is not a JSON array, or an element that is not an object, throws and
			// ends the whole read: records already added are kept, later ones are lost, and for a
			// reply such as the audience endpoint's the list stays empty.
			while( s != null ){
				JSONArray jsonArray = new JSONArray(s);
		
			    for(int i=0;i<jsonArray.length();i++){
			    	JSONObject jsonObj = (JSONObject)jsonArray.get(i);
					HashMap<String,String> item = new HashMap<String,String>();
					Iterator<String> campos = jsonObj.keys();
					while (campos.hasNext()) {
						String campo = campos.next();
						item.put(campo, jsonObj.getString(campo));
					}
					result.add(item);
			    }
				s = reader.readLine();
			}
			reader.close();
				
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    	return result;
	}
}
