/*
 * Opens the station's Twitter link in a WebView set up by the shared helper.
 */
package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class TwitterActivity  extends Activity
{
    WebView webTwitter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_activity);

        Configuracoes config = new Configuracoes();
        Funcoes funcoes=new Funcoes();
        webTwitter=(WebView)findViewById(R.id.webTwitter);

        // The view is set up before the page is requested.
        funcoes.configuraWebView(TwitterActivity.this,webTwitter,config.NomeEmissora);

        webTwitter.loadUrl(config.LinkTwitter);
    }
}
