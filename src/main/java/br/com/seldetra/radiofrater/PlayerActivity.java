/*
 * Screen for the live station, with a play toggle, a rotating ad banner and a share menu. onCreate
 * reports an audience hit, loads the station through Player and, for a MediaPlayer that is still
 * preparing, shows a spinner and waits for onPrepared to start audio. onResume loads an ad and
 * starts two timers: the ad reloads every 15 s, and a 5 s watchdog restarts playback when the flag
 * says playing but the backend is idle. The spinner's visibility also marks "rtsp still
 * preparing", and the watchdog reads it.
 */
package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.seldetra.buscarDadosWeb.EnviarAudienciaWeb;
import br.com.seldetra.listview.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends Activity implements MediaPlayer.OnPreparedListener {

    Configuracoes config;
    Funcoes funcoes;
    Button btnPlay, btnCompartilhar, btnFecharPublicidade;
    ArrayList<HashMap<String, String>> dadosPublicidade;
    RelativeLayout layoutPublicidade;
    ProgressBar barCarregando;
    /**
     * The MediaPlayer currently using this activity as its prepared listener; it is replaced on
     * each restart.
     */
    MediaPlayer playerWowza;

    private TimerTask taskPublicidade;
    /**
     * Each Timer runs its tasks on its own background thread. The tasks only post to these
     * handlers, which were created with the activity and so run the work on the UI thread.
     */
    private Timer timerPublicidade = new Timer();
    private final Handler handler = new Handler();

    private TimerTask taskVerificaPlayer;
    private Timer timerVerificaPlayer = new Timer();
    private final Handler handlerVerificaPlayer = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);

        config = new Configuracoes();
        funcoes = new Funcoes();
        btnPlay = (Button) findViewById(R.id.btnPlay);
        barCarregando = (ProgressBar) findViewById(R.id.barCarregando);
        btnCompartilhar = (Button) findViewById(R.id.btnCompartilhar);
        btnFecharPublicidade = (Button) findViewById(R.id.btnFecharPublicidade);
        layoutPublicidade = (RelativeLayout) findViewById(R.id.layoutPublicidade);

        // Blocks onCreate until the audience request completes or fails.
        this.ChamaAudiencia();

        // Default layout before the player state is known; the spinner replaces the button only in
        // the rtsp case below.
        barCarregando.setVisibility(View.INVISIBLE);
        btnPlay.setVisibility(View.VISIBLE);

        // For an rtsp stream that is not playing yet, the spinner replaces the play button until
        // onPrepared.
        Object p = Player.CarregarPlayer(config.CodigoEmissora, config.StreamingEmissora, this, this);
        // A MediaPlayer that is already playing was returned unchanged by CarregarPlayer, so the
        // button stays and no listener is needed.
        if (Player.isPlayerWowza() && !((MediaPlayer) p).isPlaying()) {
            barCarregando.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.INVISIBLE);
            playerWowza = (MediaPlayer) p;
            playerWowza.setOnPreparedListener(this);
        }

        // CarregarPlayer has just set the playing flag in both of its branches, so this shows the
        // stop image.
        if (Player.isTocando()) {
            btnPlay.setBackground(getResources().getDrawable(R.drawable.btnstop));
        }

        btnFecharPublicidade.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layoutPublicidade.setVisibility(View.INVISIBLE);
            }
        });

        btnCompartilhar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The index passed to the dialog callback follows this order: 0 Twitter, 1
                // Facebook, 2 E-mail.
                final CharSequence[] items = {"Twitter", "Facebook", "E-mail"};
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
                builder.setTitle("Compartilhar");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (item == 0) {
                            CompartilharTwitter();
                        } else if (item == 1) {
                            CompartilharFacebook();
                        } else if (item == 2) {
                            CompartilharEmail();
                        }
                    }
                });

                AlertDialog dialogAlerta = builder.create();
                dialogAlerta.show();
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                comandoPlay();
            }
        });

    }

    private void AtivaTimer() {
        // Each resume replaces the pair of tasks that the previous resume scheduled.
        if (taskPublicidade != null) {
            taskPublicidade.cancel();
            // Both tasks are always created together, so taskVerificaPlayer is set whenever
            // taskPublicidade is.
            taskVerificaPlayer.cancel();
        }
        taskPublicidade = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        CarregarPublicidade();
                    }
                });
            }
        };

        // Delays are in milliseconds: the first reload runs 15 s after resume, then every 15 s.
        timerPublicidade.schedule(taskPublicidade, 1000 * 15, 1000 * 15);

        taskVerificaPlayer = new TimerTask() {
            public void run() {
                handlerVerificaPlayer.post(new Runnable() {
                    public void run() {
                        verificaPlayerAtivo();
                    }
                });
            }
        };

        // The watchdog first runs after 5 s and then every 5 s.
        timerVerificaPlayer.schedule(taskVerificaPlayer, 1000 * 5, 1000 * 5);
    }

    /**
     * The state says playing but the backend is idle, so playback reconnects. The first toggle
     * stops playback and the second reloads the station. An rtsp stream that is still preparing
     * (the spinner shows until onPrepared) is left to finish.
     */
    public void verificaPlayerAtivo() {
        if (Player.isTocando() && !Player.isPlayerAtivo() && barCarregando.getVisibility() != View.VISIBLE) {
            comandoPlay();
            comandoPlay();
        }
    }

    private void comandoPlay() {
        // A stopped MediaPlayer is about to be released and rebuilt, so the spinner covers the
        // wait for preparation.
        if (Player.isPlayerWowza() && !Player.isTocando()) {
            barCarregando.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.INVISIBLE);
        }

        Object p = Player.ComandoPlay(getApplicationContext(), btnPlay, this);
        // A null result means playback was just stopped, so the button already shows the play
        // image.
        if (p != null) {
            if (Player.isPlayerWowza()) {
                barCarregando.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.INVISIBLE);
                playerWowza = (MediaPlayer) p;
                // Each start builds a new MediaPlayer, so the listener must be attached again or
                // playback never starts.
                playerWowza.setOnPreparedListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads an ad straight away, because the timer's first run is 15 s later.
        CarregarPublicidade();

        AtivaTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the timers end here; the static Player keeps the stream going.
        timerPublicidade.cancel();
        timerVerificaPlayer.cancel();
    }

    private void CarregarPublicidade() {
        // Hidden first, so the banner stays hidden when ads are off ("S" enables them) or none are
        // returned.
        layoutPublicidade.setVisibility(View.INVISIBLE);
        if (config.Publicidade.equals("S")) {
            String url = "http://panel.example/Get/Publicidade.aspx?cod=" + config.CodigoEmissora + "&origem=A&formato=320x50";
            dadosPublicidade = funcoes.carregarPublicidade(url);
            if (!dadosPublicidade.isEmpty()) {
                // Only the first returned entry is shown and linked.
                String imageUrl = "http://panel.example/Publicidade/" + dadosPublicidade.get(0).get("imagem").toString();
                ImageView imgPublicidade = (ImageView) findViewById(R.id.imgPublicidade);
                ImageLoader imgLoader = new ImageLoader(getApplicationContext());
                imgLoader.DisplayImage(imageUrl, imgPublicidade);
                layoutPublicidade.setVisibility(View.VISIBLE);
                imgPublicidade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target link is URL-encoded so that its own query string travels as
                        // one parameter to the redirect page.
                        String url = "http://panel.example/Redirect.aspx?url=" + Uri.encode(dadosPublicidade.get(0).get("link").toString()) +
                                "&cod=" + dadosPublicidade.get(0).get("codigo").toString() +
                                "&so=A&local=";
                        if (!url.equals("")) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // Guards against restarting a player that is already running; only the first call updates
        // the controls.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            btnPlay.setBackground(getResources().getDrawable(R.drawable.btnstop));
            btnPlay.setVisibility(View.VISIBLE);
            barCarregando.setVisibility(View.INVISIBLE);
        }

    }

    private void CompartilharTwitter() {
        try {
            String mensagem = RetornaMensagemCompartilhar();
            // Only '#' is escaped, so that it is not read as the start of a URL fragment; other
            // characters go through as they are.
            mensagem=mensagem.replace("#","%23");

            // The cut counts each escaped "%23" as three characters.
            if(mensagem.length()>140)
                mensagem=mensagem.substring(0,140);

            Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + mensagem);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        catch(Exception ex){
            funcoes.ShowMensagem(PlayerActivity.this, config.NomeEmissora, "Não foi possível compartilhar no Twitter");
        }
    }

    private void CompartilharFacebook() {
        try {
            ArrayList<HashMap<String, String>> dados=funcoes.carregarCompartilharFacebook(config.NomeEmissora,config.UrlEmissora);
            if(!dados.isEmpty()){
                // Nothing opens when the service returns no entry or no link.
                if(dados.get(0).get("link")!=null){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(dados.get(0).get("link").toString()));
                    startActivity(i);
                }
            }
        }
        catch(Exception ex){
            funcoes.ShowMensagem(PlayerActivity.this, config.NomeEmissora, "Não foi possível compartilhar no Facebook");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    private void CompartilharEmail() {
        try {
            String assunto="Curtindo a " + config.NomeEmissora;
            String mensagem=RetornaMensagemCompartilhar();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, assunto);
            // Html.fromHtml turns the message into styled text for the text/html share.
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mensagem));
            startActivity(Intent.createChooser(intent, "Enviar email...."));
        }
        catch(Exception ex){
            funcoes.ShowMensagem(PlayerActivity.this, config.NomeEmissora, "Não foi possível compartilhar por E-mail");
        }
    }

    private String RetornaMensagemCompartilhar() {
        try {
            // The first schedule entry's "nome" adds the program name when it is non-empty. Any
            // failure returns "", so the share still goes ahead with empty text.
            String url = "http://panel.example/Get/Programacao.aspx?origem=A&cod=" + config.CodigoEmissora + "&dia=10";
            ArrayList<HashMap<String, String>> dados = funcoes.carregarProgramacao(url);
            if (dados.size() > 0 && dados.get(0)!=null && !dados.get(0).get("nome").toString().equals("")) {
                return "Curtindo " + dados.get(0).get("nome").toString() + " na " + config.NomeEmissora + " no app para Android da " + config.TwitterEmissora;
            } else {
                return "Curtindo a " + config.NomeEmissora + " no app para Android da " + config.TwitterEmissora;
            }
        }
        catch (Exception ex){
            return "";
        }
    }

    private void ChamaAudiencia() {
        try {
            EnviarAudienciaWeb myClient = new EnviarAudienciaWeb();
            // get() makes this call wait for the AsyncTask to finish; errors are ignored so the
            // screen still opens.
            myClient.execute("http://panel.example/Set/Audiencia.aspx?origem=A&cod=" + config.CodigoEmissora).get();
        } catch (Exception ex) {
        }
    }
}
