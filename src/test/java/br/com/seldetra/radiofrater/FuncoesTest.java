/*
 * Checks that each Funcoes loader returns, as a list of maps, what Painel serves for that URL, and
 * that a reply that is not a JSON array yields an empty list instead of an error.
 */
package br.com.seldetra.radiofrater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuncoesTest extends AppTest {
    private final Funcoes funcoes = new Funcoes();

    @Test
    public void panelLoadersReturnTheListsTheServerSends() {
        assertEquals("Rádio Exemplo FM", funcoes.carregarRadios("http://painel.emissoras.example/Get/Radio.aspx?cod=133").get(0).get("nome"));
        assertEquals("Gospel", funcoes.carregarCategorias().get(2).get("nome"));
        // carregarJSON keeps only the named field of each record, in the order the server sends
        // them.
        assertEquals(Arrays.asList("Sertanejo", "Pop", "Gospel"), funcoes.carregarJSON("http://painel.emissoras.example/Get/Genero.aspx", "nome"));
        assertEquals("Jornal da Hora", funcoes.carregarProgramacaoAtual("133").get(0).get("nome"));
        String anuncios = "http://panel.example/Get/Publicidade.aspx?cod=133&formato=320x50";
        assertEquals("http://loja.example/promocao", funcoes.carregarPublicidade(anuncios).get(1).get("link"));
        String programas = "http://panel.example/Get/Programacao.aspx?cod=133&dia=10";
        ArrayList<HashMap<String, String>> programacao = funcoes.carregarProgramacao(programas);
        assertEquals("Tarde Livre", programacao.get(1).get("nome"));
        // The same Programacao URL goes to the other loaders; equal lists show they all parse a
        // reply the same way, whatever endpoint they are meant for.
        assertEquals(programacao, funcoes.carregarPromocoes(programas));
        assertEquals(programacao, funcoes.carregarPodcasts(programas));
        assertEquals(programacao, funcoes.carregarMenuExtra(programas));
        assertEquals(programacao, funcoes.carregarNoAr(programas));
    }

    @Test
    public void aReplyThatIsNotAJsonArrayGivesAnEmptyList() {
        // The audience endpoint's reply is not a JSON array, so parsing stops at once.
        assertTrue(funcoes.carregarNoAr("http://panel.example/Set/Audiencia.aspx?cod=133").isEmpty());
    }
}
