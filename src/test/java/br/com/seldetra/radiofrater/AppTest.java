/*
 * Base class of the Robolectric tests: subclasses inherit the per-test reset and teardown and use
 * its static helpers to reach private fields, to wait on the main looper and to edit the station
 * record before an activity reads it.
 */
package br.com.seldetra.radiofrater;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.un4seen.bass.BASS;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import painel.Painel;

/**
 * Each test starts from the panel stand-in with its data read anew and from Player's static state cleared; after it,
 * BASS is freed and the PlayerActivity timers are stopped, so that nothing carries over to the next test.
 */
public abstract class AppTest {
    @Before
    public void iniciarPainel() throws Exception {
        Painel.iniciar();
        // Player's players sit in static fields, so without this reset a test could find a player
        // left by the test before.
        campo(Player.class, "playerWowzaStatic").set(null, null);
        campo(Player.class, "playerBass").set(null, null);
    }

    @After
    public void pararPlayer() throws Exception {
        BASS.BASS_Free();
        // Every lifecycle stage is searched so a PlayerActivity is found whatever state the test
        // left it in; cancelling its Timers keeps their tasks from running after the test.
        for (Stage etapa : Stage.values())
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(etapa))
                if (activity instanceof PlayerActivity) {
                    ((Timer) campo(PlayerActivity.class, "timerPublicidade").get(activity)).cancel();
                    ((Timer) campo(PlayerActivity.class, "timerVerificaPlayer").get(activity)).cancel();
                }
    }

    /**
     * Reaches private fields by name; renaming one of them makes the tests fail here with
     * NoSuchFieldException.
     */
    static Field campo(Class<?> classe, String nome) throws Exception {
        Field campo = classe.getDeclaredField(nome);
        campo.setAccessible(true);
        return campo;
    }

    /** Runs the main looper, clock and all, until the condition holds or 5 s have passed. */
    static boolean esperar(BooleanSupplier condicao) throws InterruptedException {
        // At most 100 rounds, each a real 50 ms sleep so background threads progress, then 50 ms
        // of looper time so posted and delayed main-thread work runs; the condition is checked
        // once more at the end.
        for (int i = 0; i < 100 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condicao.getAsBoolean();
    }

    /** Station 133's record in the stand-in's data, for a test to change. */
    static JSONObject radio() throws Exception {
        return Painel.dados.getJSONObject("radios").getJSONObject("133").getJSONObject("radio");
    }
}
