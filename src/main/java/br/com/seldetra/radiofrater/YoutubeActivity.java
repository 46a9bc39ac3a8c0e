/*
 * Opens the station's YouTube link in a WebView set up by the shared helper.
 */
package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class YoutubeActivity  extends Activity
{
    WebView webYoutube;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_activity);

        Configuracoes config = new Configuracoes();
        Funcoes funcoes=new Funcoes();
        webYoutube = (WebView)findViewById(R.id.webYoutube);

        // Setup happens before loadUrl, so the first page uses these settings.
        funcoes.configuraWebView(YoutubeActivity.this,webYoutube,config.NomeEmissora);

        webYoutube.loadUrl(config.LinkYoutube);
    }
}
