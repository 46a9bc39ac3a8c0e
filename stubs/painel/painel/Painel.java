/*
 * Stand-in for the station panel server (painel.emissoras.example and panel.example), which can't be had here.
 * A small server on loopback that answers the panel's paths from painel.json beside this file and from the query.
 * The app reaches it through Java's proxy setting (http.proxyHost/http.proxyPort), so requests come with the absolute URI.
 */
package painel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the panel's requests from painel.json on a loopback HttpServer, which iniciar starts
 * once and makes the JVM-wide http proxy, so every plain-HTTP request made afterwards lands here
 * whatever its host. Each request is matched only by its path and its cod, dia, url, atraso and s
 * query values. Every path, audience hit and ad click is tallied in a shared concurrent map that
 * contagem reads. Streaming paths loop the audio file until the time runs out, and any other path
 * gets 404.
 */
public class Painel {
    static final String PASTA = "stubs/painel/";
    /** The data, read anew at each start; requests are answered from it as it is now. */
    public static JSONObject dados;
    private static final Map<String, Integer> contagem = new ConcurrentHashMap<String, Integer>();
    private static HttpServer servidor;

    /** Starts the server once on a free loopback port, points Java's proxy setting at it and (re)reads the data. */
    public static synchronized void iniciar() throws Exception {
        dados = new JSONObject(new String(Files.readAllBytes(Paths.get(PASTA + "painel.json")), StandardCharsets.UTF_8));
        if (servidor != null) return;
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", troca -> {
            try {
                responder(troca);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        servidor.setExecutor(Executors.newCachedThreadPool());
        servidor.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servidor.getAddress().getPort()));
    }

    /** How many times a path (or an audience hit "audiencia<cod>", an ad click "clique<cod>") was asked for. */
    public static int contagem(String chave) {
        return contagem.getOrDefault(chave, 0);
    }

    private static int contar(String chave) {
        return contagem.merge(chave, 1, Integer::sum);
    }

    private static void responder(HttpExchange troca) throws Exception {
        String caminho = troca.getRequestURI().getPath();
        Map<String, String> q = new HashMap<String, String>();
        if (troca.getRequestURI().getRawQuery() != null)
            for (String par : troca.getRequestURI().getRawQuery().split("&")) {
                String[] chaveValor = par.split("=", 2);
                q.put(chaveValor[0], chaveValor.length > 1 ? URLDecoder.decode(chaveValor[1], "UTF-8") : "");
            }
        contar(caminho);
        JSONObject radio = dados.getJSONObject("radios").optJSONObject(String.valueOf(q.get("cod")));
        String arquivo = PASTA + caminho.substring(caminho.lastIndexOf('/') + 1);
        if (caminho.equals("/Get/Radio.aspx")) {
            enviar(troca, 200, radio == null ? "[]" : new JSONArray().put(radio.get("radio")).toString());
        } else if (caminho.equals("/Get/Publicidade.aspx")) {
            enviar(troca, 200, radio == null ? "[]" : radio.getJSONArray("publicidade").toString());
        } else if (caminho.equals("/Get/Programacao.aspx")) {
            JSONArray programas = new JSONArray();
            JSONArray todos = radio == null ? new JSONArray() : radio.getJSONArray("programacao");
            for (int i = 0; i < todos.length(); i++)
                if (todos.getJSONObject(i).getString("dia").equals(q.get("dia"))) programas.put(todos.get(i));
            enviar(troca, 200, programas.toString());
        } else if (caminho.equals("/Get/Genero.aspx")) {
            enviar(troca, 200, dados.getJSONArray("generos").toString());
        } else if (caminho.equals("/Set/Audiencia.aspx")) {
            enviar(troca, 200, String.valueOf(contar("audiencia" + q.get("cod"))));
        } else if (caminho.equals("/Redirect.aspx")) {
            contar("clique" + q.get("cod"));
            troca.getResponseHeaders().set("Location", q.get("url"));
            troca.sendResponseHeaders(302, -1);
            troca.close();
        } else if (caminho.startsWith("/Publicidade/") && new File(arquivo).isFile()) {
            troca.getResponseHeaders().set("Content-Type", "image/png");
            enviar(troca, 200, Files.readAllBytes(Paths.get(arquivo)));
        } else if (caminho.startsWith("/Streaming/") && new File(arquivo).isFile()) {
            Thread.sleep(q.containsKey("atraso") ? Integer.parseInt(q.get("atraso")) : 0); // a slow answer (?atraso=ms)
            transmitir(troca, Files.readAllBytes(Paths.get(arquivo)), q.containsKey("s") ? Integer.parseInt(q.get("s")) : 600);
        } else {
            enviar(troca, 404, "");
        }
    }

    // A live stream: the audio file over and over, four times a second, for the given seconds (?s=N) or ten minutes.
    private static void transmitir(HttpExchange troca, byte[] audio, int segundos) throws IOException {
        troca.getResponseHeaders().set("Content-Type", "audio/mpeg");
        troca.sendResponseHeaders(200, 0);
        long fim = System.currentTimeMillis() + 1000L * segundos;
        try (OutputStream saida = troca.getResponseBody()) {
            while (System.currentTimeMillis() < fim) {
                saida.write(audio);
                saida.flush();
                Thread.sleep(250);
            }
        } catch (IOException | InterruptedException e) {
            // the player closed the stream
        }
        troca.close();
    }

    private static void enviar(HttpExchange troca, int status, String texto) throws IOException {
        enviar(troca, status, texto.getBytes(StandardCharsets.UTF_8));
    }

    private static void enviar(HttpExchange troca, int status, byte[] corpo) throws IOException {
        troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }
}
