/*
 * Requests a URL on a background task and returns the whole reply as one string, its lines joined
 * with no separator; on any failure the trace is printed and whatever was read so far is returned,
 * empty if nothing was.
 */
package br.com.seldetra.buscarDadosWeb;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

//Envia ao servidor a audiência da rádio e devolve a resposta
public class EnviarAudienciaWeb extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		String result = "";
	    try
	    {
	    	URLConnection conn = new URL(params[0]).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String s;
			while( (s = reader.readLine()) != null ){
				result += s;
			}
			reader.close();
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    return result;
	}
}
