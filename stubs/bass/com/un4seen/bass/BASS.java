/*
 * Stand-in for the BASS audio library (com.un4seen.bass.BASS), a native library with a Java binding that no registry
 * serves. It really opens a stream's URL with java.net, blocks until connected and downloads the reply into a buffer on
 * its own thread. There is no sound device behind it: a playing channel is only a state. Only the members PlayerBass calls.
 */
package com.un4seen.bass;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BASS {
    public static final int BASS_CONFIG_NET_PREBUF = 1, BASS_CONFIG_NET_PROXY = 2, BASS_CONFIG_NET_PLAYLIST = 3;
    public static final int BASS_STREAM_BLOCK = 1, BASS_STREAM_STATUS = 2, BASS_STREAM_AUTOFREE = 4;
    public static final int BASS_FILEPOS_END = 1, BASS_FILEPOS_CONNECTED = 2, BASS_FILEPOS_BUFFER = 3;
    public static final int BASS_SYNC_END = 1, BASS_SYNC_META = 2, BASS_SYNC_OGG_CHANGE = 3;
    public static final int BASS_ATTRIB_VOL = 1;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public interface DOWNLOADPROC {
        void DOWNLOADPROC(ByteBuffer buffer, int length, Object user);
    }

    // Error codes: the file could not be opened, the handle is not known.
    private static final int ERRO_ARQUIVO = 2, ERRO_HANDLE = 5;
    // Buffer size when the reply gives no length (a live stream).
    private static final int BUFFER_PADRAO = 16384;

    private static final Map<Integer, Object> config = new HashMap<Integer, Object>();
    private static final List<String> plugins = new ArrayList<String>();
    private static final Map<Integer, Canal> canais = new ConcurrentHashMap<Integer, Canal>();
    private static int ultimoHandle;
    private static volatile int erro;

    private static class Canal extends Thread {
        final int handle;
        final HttpURLConnection conexao;
        final byte[] buffer;
        final boolean autoFree;
        volatile long recebido;
        volatile boolean baixando = true, tocando;
        volatile Runnable syncFim;
        volatile float volume = 1;

        Canal(int handle, HttpURLConnection conexao, int tamanho, boolean autoFree) {
            this.handle = handle;
            this.conexao = conexao;
            this.buffer = new byte[tamanho];
            this.autoFree = autoFree;
        }

        // Downloads into the buffer, the oldest bytes overwritten once it is full; a stream whose download ends while
        // it plays has ended.
        public void run() {
            try {
                InputStream entrada = conexao.getInputStream();
                int posicao, lidos;
                while ((lidos = entrada.read(buffer, posicao = (int) (recebido % buffer.length), buffer.length - posicao)) > 0)
                    recebido += lidos;
            } catch (Exception e) {
            }
            baixando = false;
            if (tocando) {
                tocando = false;
                if (syncFim != null) syncFim.run();
                if (autoFree) BASS_StreamFree(handle);
            }
        }
    }

    private static Canal canal(int handle) {
        Canal c = canais.get(handle);
        erro = c == null ? ERRO_HANDLE : 0;
        return c;
    }

    /**
     * Always succeeds and ignores its arguments; the real BASS_Init opens an output device and can
     * fail.
     */
    public static boolean BASS_Init(int device, int freq, int flags) {
        return true;
    }

    public static boolean BASS_Free() {
        for (int handle : canais.keySet()) BASS_StreamFree(handle);
        return true;
    }

    /**
     * Only records the file name and returns the count as its handle; the real call loads the
     * plugin and returns 0 on failure.
     */
    public static synchronized int BASS_PluginLoad(String file, int flags) {
        plugins.add(file);
        return plugins.size();
    }

    public static synchronized boolean BASS_SetConfig(int option, int value) {
        config.put(option, value);
        return true;
    }

    public static synchronized boolean BASS_SetConfigPtr(int option, Object value) {
        config.put(option, value);
        return true;
    }

    public static int BASS_ErrorGetCode() {
        return erro;
    }

    // Blocks until connected; with BASS_STREAM_STATUS the reply's headers reach proc as one call of length 0.
    public static int BASS_StreamCreateURL(String url, int offset, int flags, DOWNLOADPROC proc, Object user) {
        try {
            HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
            if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conexao.disconnect();
                erro = ERRO_ARQUIVO;
                return 0;
            }
            if ((flags & BASS_STREAM_STATUS) != 0 && proc != null) {
                StringBuilder cabecalhos = new StringBuilder();
                for (int i = 0; conexao.getHeaderField(i) != null; i++) {
                    String nome = conexao.getHeaderFieldKey(i);
                    cabecalhos.append(nome == null ? "" : nome + ": ").append(conexao.getHeaderField(i)).append('\0');
                }
                proc.DOWNLOADPROC(ByteBuffer.wrap(cabecalhos.toString().getBytes(StandardCharsets.ISO_8859_1)), 0, user);
            }
            int tamanho = conexao.getContentLength();
            Canal c;
            synchronized (BASS.class) {
                c = new Canal(++ultimoHandle, conexao, tamanho > 0 ? tamanho : BUFFER_PADRAO, (flags & BASS_STREAM_AUTOFREE) != 0);
            }
            canais.put(c.handle, c);
            c.start();
            erro = 0;
            return c.handle;
        } catch (Exception e) {
            erro = ERRO_ARQUIVO;
            return 0;
        }
    }

    public static long BASS_StreamGetFilePosition(int handle, int mode) {
        Canal c = canal(handle);
        if (c == null) return -1;
        if (mode == BASS_FILEPOS_BUFFER) return Math.min(c.recebido, c.buffer.length);
        if (mode == BASS_FILEPOS_END) return c.buffer.length;
        if (mode == BASS_FILEPOS_CONNECTED) return c.baixando ? 1 : 0;
        return -1;
    }

    public static boolean BASS_StreamFree(int handle) {
        Canal c = canais.remove(handle);
        erro = c == null ? ERRO_HANDLE : 0;
        if (c == null) return false;
        c.tocando = false;
        c.conexao.disconnect();
        return true;
    }

    /**
     * The restart argument is ignored here.
     */
    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Canal c = canal(handle);
        if (c == null) return false;
        c.tocando = true;
        return true;
    }

    public static boolean BASS_ChannelStop(int handle) {
        Canal c = canal(handle);
        if (c == null) return false;
        c.tocando = false;
        return true;
    }

    /**
     * Gives only 1 for playing or 0; the real call also reports stalled and paused channels.
     */
    public static int BASS_ChannelIsActive(int handle) {
        Canal c = canais.get(handle);
        return c != null && c.tocando ? 1 : 0;
    }

    /**
     * Keeps only an end sync and returns the type given instead of a sync handle; the real call
     * supports the other sync types and returns a new handle.
     */
    public static int BASS_ChannelSetSync(int handle, int type, long param, final SYNCPROC proc, final Object user) {
        final Canal c = canal(handle);
        if (c == null) return 0;
        if (type == BASS_SYNC_END) {
            c.syncFim = new Runnable() {
                public void run() {
                    proc.SYNCPROC(BASS_SYNC_END, c.handle, 0, user);
                }
            };
        }
        return type;
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Canal c = canal(handle);
        if (c == null) return false;
        if (attrib == BASS_ATTRIB_VOL) c.volume = value;
        return true;
    }
}
