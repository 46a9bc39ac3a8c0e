/*
 * Shows the station's Instagram page inside a WebView. It fetches the station details through a
 * new Configuracoes, sets up the WebView with a loading dialog titled with the station name, then
 * loads LinkInstagram.
 */
package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

//Tela para mostrar o instagram
public class InstagramActivity extends Activity{
	
	/*Variáveis*/
	WebView webInstagram; 
	
	//Carrega tela
	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.instagram_activity);
 
      Configuracoes conf = new Configuracoes();  
      Funcoes f = new Funcoes();
			
      webInstagram = (WebView)findViewById(R.id.webInstagram);
      f.configuraWebView(this,webInstagram,conf.NomeEmissora);		
      webInstagram.loadUrl(conf.LinkInstagram);       
	}
}
