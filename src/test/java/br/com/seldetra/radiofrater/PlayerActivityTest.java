/*
 * Drives PlayerActivity against Painel: each test edits the station record through radio() before
 * the activity opens to pick its stream URL, and query parameters such as s=2 change how Painel
 * serves the stream. Playback is read from Player's static isPlayerAtivo and from the play
 * button's background resource, and background work is awaited with esperar.
 */
package br.com.seldetra.radiofrater;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import painel.Painel;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends AppTest {
    static final String STREAM = "http://panel.example/Streaming/radio.mp3";

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private PlayerActivity abrir() {
        return Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    /**
     * Gives the drawable resource the background was inflated from, which is how the tests tell
     * btnplay from btnstop.
     */
    private static int fundo(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void openingSendsTheAudienceHitAndPlaysTheHttpStream() throws Exception {
        // Read before opening, so the +1 check holds whatever earlier tests sent.
        int audiencia = Painel.contagem("audiencia133");
        PlayerActivity player = abrir();
        assertEquals(audiencia + 1, Painel.contagem("audiencia133"));
        assertTrue(esperar(Player::isPlayerAtivo));
        assertEquals(R.drawable.btnstop, fundo(player.btnPlay));
    }

    @Test
    public void anRtspStreamPlaysThroughMediaPlayerOnceItIsPrepared() throws Exception {
        String rtsp = "rtsp://panel.example/aovivo";
        radio().put("streaming", rtsp);
        // Registers the rtsp source with ShadowMediaPlayer: 60 s long and prepared after 6 s,
        // which the 6000 ms idle below lets pass.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rtsp), new ShadowMediaPlayer.MediaInfo(60000, 6000));
        PlayerActivity player = abrir();
        MediaPlayer wowza = player.playerWowza;
        assertEquals(View.VISIBLE, player.barCarregando.getVisibility());
        assertEquals(View.INVISIBLE, player.btnPlay.getVisibility());
        // Called while preparation is still pending, so the assertSame below shows no new
        // MediaPlayer was made.
        player.verificaPlayerAtivo(); // the watchdog leaves a stream that is still preparing alone
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertSame(wowza, player.playerWowza);
        assertTrue(wowza.isPlaying());
        assertEquals(View.INVISIBLE, player.barCarregando.getVisibility());
        assertEquals(View.VISIBLE, player.btnPlay.getVisibility());

        // EMULATE makes a call in the wrong state act as on a real MediaPlayer instead of being
        // silently ignored, so the clicks below are held to real state rules.
        shadowOf(wowza).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        PlayerActivity girada = abrir(); // the screen rebuilt, as on rotation, keeps the stream playing
        assertTrue(wowza.isPlaying());
        assertEquals(View.VISIBLE, girada.btnPlay.getVisibility());
        assertEquals(R.drawable.btnstop, fundo(girada.btnPlay));
        // Stop, then play again; the END state below shows the old MediaPlayer was released along
        // the way.
        girada.btnPlay.performClick();
        girada.btnPlay.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wowza).getState()); // the old MediaPlayer is released
    }

    @Test
    public void stoppingWhileTheStreamStillConnectsKeepsItStopped() throws Exception {
        // The stream is slow to connect, so the click lands while it is still connecting; esperar
        // giving false after its full 5 s shows the late connection did not start playback.
        radio().put("streaming", STREAM + "?atraso=1500");
        PlayerActivity player = abrir();
        player.btnPlay.performClick();
        assertFalse(esperar(Player::isPlayerAtivo));
    }

    @Test
    public void eachResumeReplacesTheTimerTasksAndDestroyStopsTheTimers() throws Exception {
        ActivityController<PlayerActivity> tela = Robolectric.buildActivity(PlayerActivity.class).setup();
        // The tasks in use after the first resume are captured to be checked after another pause
        // and resume.
        TimerTask anuncio = (TimerTask) campo(PlayerActivity.class, "taskPublicidade").get(tela.get());
        TimerTask vigia = (TimerTask) campo(PlayerActivity.class, "taskVerificaPlayer").get(tela.get());
        tela.pause().resume();
        assertFalse(anuncio.cancel()); // false: the resume had cancelled it already
        assertFalse(vigia.cancel());
        tela.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException on a cancelled timer, so this shows destroy
        // cancelled both timers.
        for (String timer : new String[] {"timerPublicidade", "timerVerificaPlayer"})
            assertThrows(IllegalStateException.class, () -> ((Timer) campo(PlayerActivity.class, timer).get(tela.get()))
                    .schedule(new TimerTask() { public void run() {} }, 1000));
    }

    @Test
    public void playTogglesAndTheWatchdogReconnectsADroppedStream() throws Exception {
        radio().put("streaming", STREAM + "?s=2");
        PlayerActivity player = abrir();
        assertTrue(esperar(Player::isPlayerAtivo));
        // Stopping takes effect at once, with no waiting, while starting again is only awaited.
        player.btnPlay.performClick();
        assertFalse(Player.isPlayerAtivo());
        assertEquals(R.drawable.btnplay, fundo(player.btnPlay));
        player.btnPlay.performClick();
        assertEquals(R.drawable.btnstop, fundo(player.btnPlay));
        assertTrue(esperar(Player::isPlayerAtivo));
        assertTrue(esperar(() -> !Player.isPlayerAtivo())); // the stand-in ends the stream after 2 s
        // The watchdog is run by hand instead of waiting for its timer; finding the stream
        // dropped, it must connect again.
        player.verificaPlayerAtivo();
        assertTrue(esperar(Player::isPlayerAtivo));
    }

    @Test
    public void aStreamThePanelCannotServeLeavesThePlayerInactiveAndTheWatchdogTriesAgain() throws Exception {
        // Painel cannot serve this path, so connecting fails; Painel.contagem counts the requests,
        // showing each attempt reached it.
        String fora = "/Streaming/fora.mp3";
        radio().put("streaming", "http://panel.example" + fora);
        PlayerActivity player = abrir();
        assertTrue(esperar(() -> Painel.contagem(fora) > 0));
        int tentativas = Painel.contagem(fora);
        assertFalse(Player.isPlayerAtivo());
        // A manual watchdog run must try again, seen as the request count growing past the first
        // attempts.
        player.verificaPlayerAtivo();
        assertTrue(esperar(() -> Painel.contagem(fora) > tentativas));
        assertFalse(Player.isPlayerAtivo());
    }

    @Test
    public void theAdShowsItsImageOpensItsRedirectAndCloses() throws Exception {
        PlayerActivity player = abrir();
        ImageView imagem = player.findViewById(R.id.imgPublicidade);
        assertEquals(View.VISIBLE, player.layoutPublicidade.getVisibility());
        assertTrue(esperar(() -> imagem.getDrawable() != null));
        // 320 is the width of the ad image Painel serves, so the downloaded bitmap is on the view.
        assertEquals(320, imagem.getDrawable().getIntrinsicWidth());
        imagem.performClick();
        // The click opens the panel's Redirect.aspx with the advertiser's link URL-encoded and the
        // ad's cod; local is empty in this data.
        assertEquals("http://panel.example/Redirect.aspx?url=http%3A%2F%2Fanunciante.example%2Foferta&cod=7&so=A&local=",
                shadowOf(player).getNextStartedActivity().getDataString());
        player.btnFecharPublicidade.performClick();
        assertEquals(View.INVISIBLE, player.layoutPublicidade.getVisibility());
    }

    @Test
    public void shareOffersTwitterFacebookAndEmail() throws Exception {
        PlayerActivity player = abrir();
        // Item 0 is Twitter, 1 Facebook in BuscarFacebook's format with site and station name
        // encoded, 2 an e-mail chooser whose subject names the station.
        assertEquals("https://twitter.com/intent/tweet?text=Curtindo Manhã Sertaneja na Rádio Exemplo FM no app para Android da @radioexemplo",
                compartilhar(player, 0).getDataString());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fwww.radioexemplo.example&t=R%C3%A1dio+Exemplo+FM",
                compartilhar(player, 1).getDataString());
        Intent email = compartilhar(player, 2);
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        assertEquals("Curtindo a Rádio Exemplo FM", ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Opens the share dialog afresh for each item, picks the item in the latest dialog and returns
     * the activity it started.
     */
    private Intent compartilhar(PlayerActivity player, int item) {
        player.btnCompartilhar.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(player).getNextStartedActivity();
    }

    @Test
    public void volumeStationCodeAndTeardown() throws Exception {
        PlayerActivity player = abrir();
        Player.setVolume(7);
        assertEquals(7, Player.getValueVolume());
        assertEquals("133", Player.getCodRadio());
        // A PlayerBass made directly, apart from the activity's own player, checks play, volume
        // and teardown against the BASS stub.
        PlayerBass bass = new PlayerBass(player);
        bass.Play(STREAM);
        assertTrue(esperar(bass::isPlayerAtivo));
        bass.alterarVolume(0.5f);
        // isPlayerAtivo must be false right after bassDestroy, with no wait.
        bass.bassDestroy();
        assertFalse(bass.isPlayerAtivo());
    }
}
