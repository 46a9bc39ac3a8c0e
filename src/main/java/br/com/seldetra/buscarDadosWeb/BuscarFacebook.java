/*
 * Builds a Facebook share link for a site and a title with no network access, though it runs as an
 * AsyncTask; the result is a one-element list whose only field is "link".
 */
package br.com.seldetra.buscarDadosWeb;

import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/*
	Classe: monta o link de compartilhamento do Facebook.
	Método: doInBackground recebe o nome da rádio e o site, e devolve um registro com o "link" do compartilhamento do site
*/
public class BuscarFacebook extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>> {

	@Override
	protected ArrayList<HashMap<String,String>> doInBackground(String... params) {
		ArrayList<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
	    try
	    {
			HashMap<String,String> item = new HashMap<String,String>();
			// params[1] is the site and params[0] the title, both URL-encoded (spaces become "+",
			// "á" becomes "%C3%A1"); a missing argument throws, which is printed, and the empty
			// list is returned.
			item.put("link", "https://www.facebook.com/sharer/sharer.php?u=" + URLEncoder.encode(params[1], "UTF-8") +
					"&t=" + URLEncoder.encode(params[0], "UTF-8"));
			result.add(item);
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    return result;
	}
}
