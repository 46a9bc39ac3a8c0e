package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.os.Handler;

import com.un4seen.bass.BASS;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * Plays non-rtsp streams with BASS. Each URL opens on a background thread and plays only after
 * prebuffering.
 */
public class  PlayerBass {
    private Handler handler = new Handler();
    private Activity activity;
    private Object lock=new Object();

    /**
     * chan is the current stream handle (0 = none). req numbers each open request so older ones
     * can be discarded.
     */
    private int chan, req;

    /**
     * Set by Play and cleared by Stop; Player reads it directly.
     */
    public boolean blnTocando;

    // called by BASS when meta data changes
    BASS.SYNCPROC MetaSync = new BASS.SYNCPROC() {
        public void SYNCPROC(int handle, int channel, int data, Object user) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }
    };

    // called by BASS when streaming ends (no info)
    BASS.SYNCPROC EndSync = new BASS.SYNCPROC() {
        public void SYNCPROC(int handle, int channel, int data, Object user) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }
    };

    // update stream status
    BASS.DOWNLOADPROC StatusProc = new BASS.DOWNLOADPROC() {
        public void DOWNLOADPROC(ByteBuffer buffer, int length, Object user) {
            if (((Integer)user)!=req) return; // ignore recycled requests
            // With BASS_STREAM_STATUS, a call with length 0 carries the HTTP/ICY response headers
            // as null-separated strings.
            if (buffer!=null && length==0) {
                try {
                    CharsetDecoder decoder = Charset.forName("ISO-8859-1").newDecoder();
                    ByteBuffer temp = ByteBuffer.allocate(buffer.limit());
                    temp.put(buffer);
                    temp.position(0);
                    decoder.decode(temp).toString().split("\0");
                } catch (Exception e) {
                }
            }
        }
    };

    private Runnable timer;

    public PlayerBass (Activity activity){
        this.activity = activity;
        this.blnTocando=false;
        // initialize default output device
        if (!BASS.BASS_Init(-1, 44100, 0)) {
            Error("Não foi possível carregar o player");
            return;
        }

        // Plugin load results are not checked. A missing plugin only leaves its format
        // unsupported.
        String libsPath = this.activity.getApplicationContext().getApplicationInfo().nativeLibraryDir + "/";

        // load plugins
        BASS.BASS_PluginLoad(libsPath + "libbass_aac.so", 0);
        BASS.BASS_PluginLoad(libsPath + "libbass_ape.so", 0);
        BASS.BASS_PluginLoad(libsPath + "libbass_mpc.so", 0);
        BASS.BASS_PluginLoad(libsPath + "libbass_ssl.so", 0);
        BASS.BASS_PluginLoad(libsPath + "libbass_tta.so", 0);
        // enable playlist processing
        BASS.BASS_SetConfig(BASS.BASS_CONFIG_NET_PLAYLIST, 1);
        // minimize automatic pre-buffering, so we can do it ourselves
        BASS.BASS_SetConfig(BASS.BASS_CONFIG_NET_PREBUF, 0);

        // Polls every 50 ms until the buffer is over 75% full, then sets syncs and plays. Example:
        // 60000 of 80000 bytes gives 75, so it waits; 61000 gives 76, so it plays.
        timer = new Runnable() {
            public void run() {

                // monitor prebuffering progress
                int buffered = (int) BASS.BASS_StreamGetFilePosition(
                        chan, BASS.BASS_FILEPOS_BUFFER);
                if (buffered < 0)
                    return; // already failed
                // Integer percentage of the download buffer.
                int progress = buffered
                        * 100
                        / (int) BASS.BASS_StreamGetFilePosition(chan,
                        BASS.BASS_FILEPOS_END); // percentage of buffer filled
                // A CONNECTED value of 0 means the download ended, so whatever is buffered is
                // played.
                if (progress > 75 || BASS.BASS_StreamGetFilePosition(chan,
                        BASS.BASS_FILEPOS_CONNECTED) == 0) { // over 75% full (or end
                    // of
                    // download)
                    BASS.BASS_ChannelSetSync(chan, BASS.BASS_SYNC_META, 0,
                            MetaSync, 0); // Shoutcast
                    BASS.BASS_ChannelSetSync(chan, BASS.BASS_SYNC_OGG_CHANGE, 0,
                            MetaSync, 0); // Icecast/OGG
                    // set sync for end of stream
                    BASS.BASS_ChannelSetSync(chan, BASS.BASS_SYNC_END, 0, EndSync, 0);
                    // play it!
                    BASS.BASS_ChannelPlay(chan, false);

                } else { // not ready yet, check again shortly
                    // Reposts itself; it stops only once playback starts or the stream fails.
                    handler.postDelayed(this, 50);
                }
            }
        };
    }

    private void Error(String es) {
        // get error code
        String s=String.format("%s\n(error code: %d)", es, BASS.BASS_ErrorGetCode());
        activity.runOnUiThread(new RunnableParam(s) {
            public void run() {
            }
        });
    }

    /**
     * The flag is set before the stream connects. Opening runs on a new thread because
     * StreamCreateURL blocks until connected.
     */
    public void Play(String url) {
        this.blnTocando=true;
        BASS.BASS_SetConfigPtr(BASS.BASS_CONFIG_NET_PROXY, null); // no proxy
        new Thread(new OpenURL(url)).start();
    }

    /**
     * After freeing, chan still holds the old handle, so isPlayerAtivo reports inactive. A new
     * request number makes a stream that is still connecting be discarded.
     */
    public void Stop(){
        this.blnTocando=false;
        synchronized(lock) {
            req++;
        }
        BASS.BASS_ChannelStop(chan);
        BASS.BASS_StreamFree(chan);
    }

    public void alterarVolume(float volume){
        BASS.BASS_ChannelSetAttribute(chan,BASS.BASS_ATTRIB_VOL,volume);
    }

    public void bassDestroy(){
        BASS.BASS_Free();
    }

    public boolean isPlayerAtivo(){
        // BASS_ChannelIsActive returns 0 for a stopped channel or an invalid handle.
        if (BASS.BASS_ChannelIsActive(chan) > 0){
            return true;
        }
        return false;
    }

    // open URL
    private class OpenURL implements Runnable {
        String url;
        public OpenURL(String url) {
            this.url = url;
        }
        public void run() {
            int r;
            synchronized(lock) { // make sure only 1 thread at a time can do the following
                r=++req; // increment the request counter for this request
            }
            // Frees the previous stream before the new connect, so even a request that is later
            // discarded interrupts playback.
            BASS.BASS_StreamFree(chan); // close old stream
            activity.runOnUiThread(new Runnable() {
                public void run() {
                }
            });

            // r is passed as user so StatusProc can ignore callbacks from older requests. AUTOFREE
            // releases the stream when it ends.
            int c = BASS.BASS_StreamCreateURL(url, 0, BASS.BASS_STREAM_BLOCK|BASS.BASS_STREAM_STATUS|BASS.BASS_STREAM_AUTOFREE, StatusProc, r); // open URL
            synchronized(lock) {
                if (r!=req) { // there is a newer request, discard this stream
                    if (c!=0) BASS.BASS_StreamFree(c);
                    return;
                }
                chan=c; // this is now the current stream
            }
            // 0 means the open failed, so there is nothing to monitor.
            if (c!=0) {
                // handler belongs to the thread that built this object, so the monitor runs there,
                // not on this download thread.
                handler.postDelayed(timer, 50); // start prebuffer monitoring
            }
        }

    }

    class RunnableParam implements Runnable {
        Object param;

        RunnableParam(Object p) {
            param = p;
        }

        public void run() {
        }
    }
}
