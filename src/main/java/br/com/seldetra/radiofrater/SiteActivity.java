/*
 * Shows the station's mobile site in a WebView under a title with the station's name.
 */
package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class SiteActivity  extends Activity
{
    TextView lblTitulo;
    WebView webSite;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_activity);

        Configuracoes config = new Configuracoes();
        Funcoes funcoes=new Funcoes();
        webSite = (WebView)findViewById(R.id.webSite);
        lblTitulo = (TextView)findViewById(R.id.lblTitulo);
        lblTitulo.setText(config.NomeEmissora);

        // Configured before loadUrl, so the settings apply from the first page load.
        funcoes.configuraWebView(SiteActivity.this,webSite,config.NomeEmissora);

        webSite.loadUrl(config.UrlMobileEmissora);
    }
}
