/*
 * Fills the about screen's five labels, once in onCreate, from fields of a new Configuracoes;
 * ScreensTest checks them against station 133's record, e.g. lblCidadeEstado shows "São Paulo -
 * SP".
 */
package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the station's own data: name, city and state, phone, contact e-mail and site.
 */
public class SobreActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobre_activity);

        Configuracoes config = new Configuracoes();
        ((TextView)findViewById(R.id.lblNome)).setText(config.NomeEmissora);
        ((TextView)findViewById(R.id.lblCidadeEstado)).setText(config.CidadeEstado);
        ((TextView)findViewById(R.id.lblFone)).setText(config.FoneEmissora);
        ((TextView)findViewById(R.id.lblEmail)).setText(config.EmailContatoEmissora);
        ((TextView)findViewById(R.id.lblSite)).setText(config.UrlEmissora);
    }
}
