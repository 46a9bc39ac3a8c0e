/*
 * Shows the station's Facebook page inside a WebView. It fetches the station details through a new
 * Configuracoes, sets up the WebView with a loading dialog titled with the station name, then
 * loads LinkFacebook.
 */
package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

//Tela para mostrar o facebook
public class FacebookActivity extends Activity{
	
	/*Variáveis*/
	WebView webFacebook; 
	
	//Carrega tela
	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.facebook_activity);
 
      Configuracoes conf = new Configuracoes();  
      Funcoes f = new Funcoes();
			
      webFacebook = (WebView)findViewById(R.id.webFacebook);
      f.configuraWebView(this,webFacebook,conf.NomeEmissora);		
      webFacebook.loadUrl(conf.LinkFacebook);       
    }
}
