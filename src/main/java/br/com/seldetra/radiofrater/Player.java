package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Button;

public class Player
{
    private static String StreamingStatic;
    private static MediaPlayer playerWowzaStatic;
    private static PlayerBass playerBass;
    /**
     * Requested play state rather than real output. It is set when playback starts and cleared on
     * stop, and isTocando also clears it when neither backend is playing.
     */
    private static boolean blnTocando;
    private static String CodigoRadio = "";
    /**
     * Stays null until CarregarPlayer runs, so getValueVolume and setVolume depend on that call.
     */
    private static AudioManager audioManager;

    /**
     * For rtsp it returns the MediaPlayer, which prepareAsync only prepares: the caller must set
     * an OnPreparedListener and start it. Otherwise it returns the PlayerBass, which starts itself
     * once it has buffered.
     */
    public static Object CarregarPlayer(String codigo, String streaming, Context context, Activity act) {
        MediaPlayer player = null;
        CodigoRadio = codigo;
        StreamingStatic = streaming;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (streaming.contains("rtsp://")) {

            if (playerWowzaStatic != null && !codigo.equals(CodigoRadio)) {
                if (isTocando()) {
                    playerWowzaStatic.stop();
                }
                playerWowzaStatic = null;
            }

            if (playerWowzaStatic == null) {
                playerWowzaStatic = new MediaPlayer();
                playerWowzaStatic.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    playerWowzaStatic.setDataSource(context, Uri.parse(streaming));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (blnTocando) {
                // Still preparing or already playing when the screen is rebuilt: preparing it again
                // would throw.
                return playerWowzaStatic;
            }

            // Returns at once; audio begins only when the prepared listener calls start.
            playerWowzaStatic.prepareAsync();
            player = playerWowzaStatic;

            blnTocando = true;

        } else { //PlayerBass

            // Created once and reused for later stations, since its constructor initializes BASS
            // and loads its plugins.
            if (playerBass == null) {
                playerBass = new PlayerBass(act);
            }

            // Play connects on a background thread, so this returns before any audio is heard.
            playerBass.Play(streaming);
            blnTocando = true;
            return playerBass;
        }

        return player;
    }

    public static String getCodRadio(){
        return CodigoRadio;
    }

    public static boolean isTocando() {
        // The flag is kept when a MediaPlayer exists, even a stopped one; ComandoPlay clears it
        // explicitly on stop.
        if (playerWowzaStatic == null && (playerBass == null || !playerBass.blnTocando)){
            blnTocando = false;
        }
        return blnTocando;
    }

    /**
     * When playing, it stops the active backend, shows the play image and returns null. When
     * stopped, it releases any MediaPlayer, shows the stop image and returns whatever
     * CarregarPlayer returns for the last station.
     */
    public static Object ComandoPlay(Context context, Button btnPlay, Activity act) {
        if (isTocando()) {
            if (playerWowzaStatic != null) {
                playerWowzaStatic.stop();
            } else if (playerBass != null && playerBass.blnTocando) {
                playerBass.Stop();
            }
            btnPlay.setBackgroundResource(R.drawable.btnplay);
            blnTocando = false;
            return null;

        } else {

            // Releasing and dropping the MediaPlayer makes CarregarPlayer build and prepare a new one.
            if (playerWowzaStatic != null) {
                playerWowzaStatic.release();
            }
            playerWowzaStatic = null;
            blnTocando = true;

            btnPlay.setBackgroundResource(R.drawable.btnstop);

            // Depends on the code and URL saved by the previous CarregarPlayer call.
            return CarregarPlayer(CodigoRadio, StreamingStatic, context, act);
        }
    }

    public static boolean isPlayerWowza() {
        // Also true for a MediaPlayer that was stopped but not yet released; only the start branch
        // of ComandoPlay drops it.
        return (playerWowzaStatic != null);
    }

    public static int getValueVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

    /**
     * Checks the actual backend instead of the flag. PlayerBass is checked first, and the flag is
     * the answer only when neither backend exists.
     */
    public static boolean isPlayerAtivo(){

       if(playerBass!=null){
           return playerBass.isPlayerAtivo();
       }else if(playerWowzaStatic!=null){
           return playerWowzaStatic.isPlaying();
       }

       return blnTocando;

    }
}
