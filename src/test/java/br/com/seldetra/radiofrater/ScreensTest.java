/*
 * Builds MainActivity, switches to one tab by tag and checks that screen against Painel's data;
 * the helper and adapter tests use a bare Activity instead. Robolectric shadows record the
 * dialogs, loaded pages and started activities that the assertions read.
 */
package br.com.seldetra.radiofrater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.seldetra.listview.LazyAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    /**
     * A new MainActivity is built on every call, so each test gets fresh tabs; an unknown tag
     * leaves the first tab current, and the cast in the caller then fails.
     */
    private Activity aba(String tag) {
        TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag(tag);
        return main.getCurrentActivity();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void websiteShowsTheMobileSiteWithItsLoadingDialog() {
        SiteActivity site = (SiteActivity) aba("Website");
        assertEquals("Rádio Exemplo FM", site.lblTitulo.getText().toString());
        assertEquals("http://m.radioexemplo.example", shadowOf(site.webSite).getLastLoadedUrl());
        // The latest dialog is the loading ProgressDialog; progress 100 sent to the page's
        // WebChromeClient must dismiss it.
        ProgressDialog carregando = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(carregando.isShowing());
        shadowOf(site.webSite).getWebChromeClient().onProgressChanged(site.webSite, 100);
        assertFalse(carregando.isShowing());
    }

    @Test
    public void socialListsTheNetworksWithALinkInOrderAndOpensEach() {
        ListView lista = ((MaisSocialActivity) aba("Social")).getListView();
        // Screens and links are listed in the order the list shows them; each click must start the
        // matching activity, which is then built with that intent to see the URL its WebView
        // loads.
        Class<?>[] telas = {FacebookActivity.class, TwitterActivity.class, YoutubeActivity.class, InstagramActivity.class};
        String[] links = {"https://www.facebook.com/radioexemplo", "https://twitter.com/radioexemplo",
                "https://www.youtube.com/radioexemplo", "https://www.instagram.com/radioexemplo"};
        assertEquals(telas.length, lista.getCount());
        for (int i = 0; i < telas.length; i++) {
            shadowOf(lista).performItemClick(i);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(telas[i].getName(), intent.getComponent().getClassName());
            Activity tela = Robolectric.buildActivity(telas[i].asSubclass(Activity.class), intent).setup().get();
            // The social screens' WebView is taken to be the first child of the content root.
            WebView web = (WebView) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(links[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void aRecordWithNoSocialLinksGivesAnEmptySocialList() throws Exception {
        // An empty redessociais array, set before the tab opens, must give an empty list rather
        // than an error.
        radio().put("redessociais", new JSONArray());
        assertEquals(0, ((MaisSocialActivity) aba("Social")).getListView().getCount());
    }

    @Test
    public void infoShowsTheStationsOwnData() {
        Activity sobre = aba("Info");
        assertEquals("Rádio Exemplo FM", texto(sobre, R.id.lblNome));
        assertEquals("São Paulo - SP", texto(sobre, R.id.lblCidadeEstado));
        assertEquals("(11) 5555-0133", texto(sobre, R.id.lblFone));
        assertEquals("contato@radioexemplo.example", texto(sobre, R.id.lblEmail));
        assertEquals("http://www.radioexemplo.example", texto(sobre, R.id.lblSite));
    }

    @Test
    public void helpersStripAccentsCheckPermissionsShareOnWhatsAppAndShowAMessage() {
        Funcoes funcoes = new Funcoes();
        // Accents and cedilla are removed and º and ª dropped, so "Nº 1ª" becomes "N 1".
        assertEquals("Acao Sao Joao N 1 Musica Uber", funcoes.retirarAcento("Ação São João Nº 1ª Música Über"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only INTERNET is granted, so the check is true for it, and false for RECORD_AUDIO, which
        // it then requests.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(Funcoes.verificaPermissao(activity, Manifest.permission.INTERNET));
        assertFalse(Funcoes.verificaPermissao(activity, Manifest.permission.RECORD_AUDIO));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The number is prefixed with 55 in the WhatsApp link, as the expected URL shows.
        Funcoes.compartilharWhatsApp(activity, "11955550133");
        assertEquals("https://api.whatsapp.com/send?phone=5511955550133", shadowOf(activity).getNextStartedActivity().getDataString());

        funcoes.ShowMensagem(activity, "Rádio", "Olá");
        AlertDialog mensagem = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(mensagem.isShowing());
        assertEquals("Olá", shadowOf(mensagem).getMessage().toString());
    }

    @Test
    public void lazyAdapterShowsEachItemsName() {
        ArrayList<HashMap<String, String>> itens = new ArrayList<HashMap<String, String>>();
        for (String nome : new String[] {"Facebook", "Twitter"}) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("nome", nome);
            itens.add(item);
        }
        // Items carry only a nome field; row 1 must show the second name.
        LazyAdapter adapter = new LazyAdapter(Robolectric.buildActivity(Activity.class).setup().get(), itens);
        assertEquals(2, adapter.getCount());
        assertEquals("Twitter", ((TextView) adapter.getView(1, null, null).findViewById(R.id.listMai_nome)).getText().toString());
    }
}
