/*
 * MainActivity must open with four tabs, the tab shown at start being a PlayerActivity whose
 * config holds the station name from Painel's data, proving that data reached it.
 */
package br.com.seldetra.radiofrater;

import static org.junit.Assert.assertEquals;

import android.app.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    @Test
    public void opensWithFourTabsAndThePlayerLoadsTheStation() {
        TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
        PlayerActivity player = (PlayerActivity) main.getCurrentActivity();
        assertEquals("Rádio Exemplo FM", player.config.NomeEmissora);
    }
}
