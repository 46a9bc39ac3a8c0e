/*
 * Shared helpers used by the screens: an alert dialog, blocking loaders that run a fetch task and
 * wait for its result, accent stripping, WebView setup with a progress dialog, a permission check
 * and a WhatsApp link opener. Each carregar method starts its own AsyncTask and calls get(), so
 * the caller's thread waits until the download ends. Any exception in that wait is printed and
 * turns into a null return. carregarJSON instead downloads on the calling thread itself.
 */
package br.com.seldetra.radiofrater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.seldetra.buscarDadosWeb.BuscarCategoriaWeb;
import br.com.seldetra.buscarDadosWeb.BuscarFacebook;
import br.com.seldetra.buscarDadosWeb.BuscarMenuExtra;
import br.com.seldetra.buscarDadosWeb.BuscarNoArWeb;
import br.com.seldetra.buscarDadosWeb.BuscarPodcastsWeb;
import br.com.seldetra.buscarDadosWeb.BuscarProgramacaoWeb;
import br.com.seldetra.buscarDadosWeb.BuscarPromocoesWeb;
import br.com.seldetra.buscarDadosWeb.BuscarPublicidadeWeb;
import br.com.seldetra.buscarDadosWeb.BuscarRadiosWeb;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//Ambiente com funções ou métodos diversos, referente a sequência de toda compilação do aplicativo
public class Funcoes{
	
	//Messagem Alert
  public void ShowMensagem(Context context,String Nome,String Mensagem){
  	// The single "OK" button has no listener, so pressing it only closes the dialog.
  	AlertDialog.Builder builder = new AlertDialog.Builder(context);
  	
  	builder.setTitle(Nome);
  	builder.setMessage(Mensagem);
  	builder.setNeutralButton("OK",null);

  	builder.show();
	}	  
	
  public ArrayList<String> carregarJSON(String url, String fields)
  {
	  // As in BuscarRadiosWeb, each response line must be a complete JSON array. Only the value
	  // under the key named by fields is kept, in order; e.g. fields "nome" over
	  // [{"nome":"A"},{"nome":"B"}] gives ["A","B"].
	  ArrayList<String> result = new ArrayList<String>();
	  try
	    {
	    	URL urlJSON = new URL(url); 
	        URLConnection conn = urlJSON.openConnection();	
	    	conn.setDoInput(true);		     	
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String s;
			s = reader.readLine();
			while( s != null ){
				JSONArray jsonArray = new JSONArray(s);
			
			    for(int i=0;i<jsonArray.length();i++){
			    	JSONObject jsonObj = (JSONObject)jsonArray.get(i);
					result.add(jsonObj.getString(fields));
			    }
			    s = reader.readLine();
			}
			reader.close();
		    } catch (Exception e) {
			e.printStackTrace();
		}
		// Never null; after a failure it holds whatever was collected before the exception.
		return result;
  }
  
  public ArrayList<HashMap<String, String>>  carregarCategorias()
  {
	  try
	  {
		  BuscarCategoriaWeb cat = new BuscarCategoriaWeb() ;
		  // execute starts the task and get() blocks until doInBackground returns. get() also
		  // throws if the task is cancelled or the wait is interrupted, which ends in the null
		  // return below.
		  return cat.execute("http://painel.emissoras.example/Get/Genero.aspx?origem=A").get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }
  
  public ArrayList<HashMap<String, String>>  carregarPromocoes(String url)
  {
	  try
	  {
		  BuscarPromocoesWeb prom = new BuscarPromocoesWeb() ;
		  return prom.execute(url).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }

  public ArrayList<HashMap<String, String>>  carregarPodcasts(String url)
  {
	  try
	  {
		  BuscarPodcastsWeb pod = new BuscarPodcastsWeb();
		  return pod.execute(url).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }  
  
  public ArrayList<HashMap<String, String>>  carregarProgramacao(String url)
  {
	  try
	  {
		  BuscarProgramacaoWeb prog = new BuscarProgramacaoWeb();
		  return prog.execute(url).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }     
  
  public ArrayList<HashMap<String, Object>>  carregarRadios(String url)
  {
	  try
	  {
		  BuscarRadiosWeb radio = new BuscarRadiosWeb();
		  // On success the list comes straight from BuscarRadiosWeb, which never returns null, so
		  // null here means the wait itself failed.
		  return radio.execute(url).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }  
  
  public ArrayList<HashMap<String, String>>  carregarCompartilharFacebook(String nome, String site)
  {
	  try
	  {
		  BuscarFacebook face = new BuscarFacebook();
		  // Both values are passed to the task, arriving there as params[0] and params[1] in this
		  // order.
		  return face.execute(nome,site).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }   
  
  public ArrayList<HashMap<String, String>>  carregarMenuExtra(String url)
  {
	  try
	  {
		  BuscarMenuExtra menu = new BuscarMenuExtra();
		  return menu.execute(url).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }   
  
  public ArrayList<HashMap<String, String>>  carregarPublicidade(String url)
  {
	  try
	  {
		  BuscarPublicidadeWeb pub = new BuscarPublicidadeWeb();
		  return pub.execute(url).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }    
  
  public ArrayList<HashMap<String, String>>  carregarNoAr(String url)
  {
	  try
	  {
		  BuscarNoArWeb noar = new BuscarNoArWeb();
		  return noar.execute(url).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }     
  
  public ArrayList<HashMap<String, String>>  carregarProgramacaoAtual(String codigo)
  {
	  try
	  {
		  BuscarProgramacaoWeb prog = new BuscarProgramacaoWeb();
		  // Uses the same fetcher as carregarProgramacao, with the URL built from the given
		  // station code and a fixed dia value.
		  return prog.execute("http://painel.emissoras.example/Get/Programacao.aspx?origem=A" +
	    			"&dia=-1&cod="+codigo).get();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  } 
  
  //Retirar os acentos dos nomes
 public String retirarAcento(String campo)
 {
	 // replaceAll takes a regular expression, but none of these characters is special in a regex,
	 // so each call is a plain literal replacement. For example, "Programação" becomes
	 // "Programacao". Characters not listed, such as è or ì, pass through unchanged, and º and ª
	 // are removed rather than replaced.
	 String result = campo;
	    result = result.replaceAll("à","a");
	    result = result.replaceAll("â","a");
	    result = result.replaceAll("á","a");
	    result = result.replaceAll("ã","a");
	    result = result.replaceAll("Ã","A");
	    result = result.replaceAll("Á","A");
	    result = result.replaceAll("Â","A");
	    result = result.replaceAll("À","A");
	    
	    result = result.replaceAll("é","e");
	    result = result.replaceAll("ê","e");
	    result = result.replaceAll("Ê","E");
	    result = result.replaceAll("É","E");
	    
	    result = result.replaceAll("í","i");
	    result = result.replaceAll("Í","I");

	    result = result.replaceAll("õ","o");
	    result = result.replaceAll("ô","o");
	    result = result.replaceAll("ó","o");
	    result = result.replaceAll("Õ","O");
	    result = result.replaceAll("Ó","O");
	    result = result.replaceAll("Ô","O");
 
	    result = result.replaceAll("ú","u");
	    result = result.replaceAll("ü","u");
	    result = result.replaceAll("Ú","U");
	    result = result.replaceAll("Ü","U");

	    result = result.replaceAll("ç","c");
	    result = result.replaceAll("Ç","C");
	    result = result.replaceAll("º","");
	    result = result.replaceAll("ª","");
	 
	 return result;
 }
	
 //Configurar a tela de espera do site
 public void configuraWebView(final Context context, WebView webPagina,String NomeEmissora)
 {
	 //Configurando o ProgressDialog         
     final ProgressDialog barProgressDialog = new ProgressDialog(context);
     // The dialog is shown at once and dismissed only when the page reports 100 percent, so a load
     // that never reaches 100 leaves it on screen.
     barProgressDialog.setTitle(NomeEmissora);
     barProgressDialog.setMessage("Carregando: 0%");
     barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
     barProgressDialog.setProgress(0);
     barProgressDialog.setMax(100);
     barProgressDialog.show();
     
     //Configurando o Webviwe
     webPagina.getSettings().setLoadWithOverviewMode(true);
     webPagina.getSettings().setUseWideViewPort(true);
     webPagina.getSettings().setBuiltInZoomControls(true); 
     webPagina.getSettings().setSupportZoom(true);
     
     // Setting this client replaces any WebChromeClient the WebView already had.
     webPagina.setWebChromeClient(new WebChromeClient() {  
                  public void onProgressChanged(WebView view, int progress) {   
                      // The message follows the reported value, e.g. progress 45 shows
                      // "Carregando: 45%".
                      barProgressDialog.setMessage("Carregando: " + progress + "%");
         			  barProgressDialog.setProgress(progress);
                      
         			  if (progress == 100) {
                          barProgressDialog.dismiss();
                      }
             }
         });
 }
 
 /**
  * Returns true only when the permission is already granted. Otherwise it requests the permission
  * with code 0 in both branches and returns false at once, so the user's answer arrives later
  * through the activity's permission callback.
  */
 public static boolean verificaPermissao(Activity activity,String permissao) {
	    boolean permissaoOk = false;
	    if (ContextCompat.checkSelfPermission(activity,permissao) != PackageManager.PERMISSION_GRANTED) {
	        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permissao)) {               
	            ActivityCompat.requestPermissions(activity, new String[]{permissao}, 0);
	        } else {
	            ActivityCompat.requestPermissions(activity, new String[]{permissao}, 0);
	        }
	    } else {
	        permissaoOk = true;
	    }

	    return permissaoOk;
	}
 
 public static void compartilharWhatsApp(Context context, String Telefone){
	 // The received number is appended after a fixed 55 without any formatting, so spaces or
	 // symbols in Telefone go into the link unchanged.
	 String link = "https://api.whatsapp.com/send?phone=55" + Telefone;
	 Intent intent = new Intent(Intent.ACTION_VIEW);
	 intent.setData(Uri.parse(link));
	 // If no app can handle the intent, startActivity throws ActivityNotFoundException, and
	 // nothing here catches it.
	 context.startActivity(intent);
}
}
