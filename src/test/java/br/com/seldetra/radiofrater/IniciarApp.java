/*
 * Asserts nothing: the player line says "parado" if the stream did not start within esperar's 5 s,
 * and each tab's line lists the texts and web pages found by walking that tab's view tree.
 */
package br.com.seldetra.radiofrater;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import painel.Painel;

/**
 * The start (README): runs MainActivity under Robolectric, the app's host here, against the panel stand-in, lets the
 * player connect and prints what each tab shows. Plain `mvn test` leaves it out; `-Dtest=IniciarApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {
    @Test
    public void iniciar() throws Exception {
        // Called by hand because this class does not extend AppTest, so no per-test reset or
        // teardown runs here.
        Painel.iniciar();
        TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.esperar(Player::isPlayerAtivo);
        TabHost abas = main.getTabHost();
        System.out.println("Player: " + (Player.isPlayerAtivo() ? "tocando " : "parado ") + ((PlayerActivity) main.getCurrentActivity()).config.StreamingEmissora);
        for (int i = 0; i < abas.getTabWidget().getTabCount(); i++) {
            abas.setCurrentTab(i);
            // Idling the main looper lets the newly selected tab's activity finish starting before
            // its views are read.
            shadowOf(getMainLooper()).idle();
            System.out.println("Aba " + abas.getCurrentTabTag() + " (" + main.getCurrentActivity().getClass().getSimpleName() + "): "
                    + mostra(main.getCurrentActivity().getWindow().getDecorView()));
        }
    }

    /**
     * Depth-first walk: a TextView, buttons included since they extend it, gives its text in
     * brackets, a WebView the last URL it loaded, a ViewGroup the concatenation of its children,
     * any other view an empty string.
     */
    private static String mostra(View view) {
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "] ";
        if (view instanceof WebView) return "[página " + shadowOf((WebView) view).getLastLoadedUrl() + "] ";
        String texto = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texto += mostra(((ViewGroup) view).getChildAt(i));
        return texto;
    }
}
