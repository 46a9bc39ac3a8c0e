/*
 * Holds the details of one station, fetched from the server when an instance is built, using the
 * fixed station code. The constructor builds a request URL carrying the device's Android release
 * and API level. It then blocks in Funcoes.carregarRadios until the download finishes and copies
 * fields from the first returned record into the public strings. Keys the record lacks leave the
 * empty-string defaults. Each screen that needs these details creates its own instance, so every
 * construction repeats the network request.
 */
package br.com.seldetra.radiofrater;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

//Pega todas as informações referente a emissora no servidor, basta colocar o código da mesma
public class Configuracoes {
	
	//Código da Emissora
	public String CodigoEmissora = "133";
	
	/**
	 * Every field starts as an empty string, and readers such as MaisSocialActivity treat "" as
	 * not configured.
	 */
	public String TwitterEmissora = "";
	public String NomeEmissora = "";
	public String UrlEmissora = "";
	public String UrlMobileEmissora = "";
	public String FoneEmissora = "";
	public String StreamingEmissora = "";
	public String EmailContatoEmissora = "";
	public String EmailPromocaoEmissora = "";
	public String EmailRecadoEmissora = "";
	public String EmailPedidoMusEmissora = "";
	public String LinkAppStore = "";	
	public String PontoPodcast  = "";
	public String LinkTocandoAgora  = "";
	public String CidadeEstado = ""; 
	public String Publicidade = "";	
	public String EnviarPedServidor = "";
	public String LinkFacebook = "";
	public String LinkTwitter = "";
	public String LinkYoutube = "";
	public String LinkFoursquare = "";
	public String LinkGooglePlus = "";
	public String LinkInstagram = "";
	
    public Configuracoes()
    {

    	Funcoes func = new Funcoes();
    	// Field initializers run before this body, so CodigoEmissora already holds its value when
    	// it is added to the query. carregarRadios waits on get(), so the constructor does not
    	// return until the request completes.
    	ArrayList<HashMap<String,Object>> radioAux = func.carregarRadios(
    			"http://painel.emissoras.example/Get/Radio.aspx?origem=A" +
    			"&versao="+ Build.VERSION.RELEASE + "&api=" + Build.VERSION.SDK_INT +
    			"&cod=" + CodigoEmissora);
    	
    	// Only the first record is read; any further records in the response are ignored.
    	if (!radioAux.isEmpty()){    
    		if(radioAux.get(0).get("nome") !=null)
    			NomeEmissora = radioAux.get(0).get("nome").toString();
 
    		if(radioAux.get(0).get("twitter") !=null)
    			TwitterEmissora = radioAux.get(0).get("twitter").toString();
 
    		if(radioAux.get(0).get("site") !=null)
    			UrlEmissora = radioAux.get(0).get("site").toString();
 
    		if(radioAux.get(0).get("siteMobile") !=null)
    			UrlMobileEmissora = radioAux.get(0).get("siteMobile").toString();
    		
    		if(radioAux.get(0).get("fone") !=null)
    			FoneEmissora = radioAux.get(0).get("fone").toString();
 
    		if(radioAux.get(0).get("streaming") != null)
    			StreamingEmissora = radioAux.get(0).get("streaming").toString();
 
    		if(radioAux.get(0).get("emailPromocao") !=null)
    			EmailPromocaoEmissora = radioAux.get(0).get("emailPromocao").toString();
 
    		if(radioAux.get(0).get("emailRecado") != null)
    			EmailRecadoEmissora = radioAux.get(0).get("emailRecado").toString();
 
    	    if(radioAux.get(0).get("emailContato") !=null)
    	    	EmailContatoEmissora = radioAux.get(0).get("emailContato").toString();
 
    	    if(radioAux.get(0).get("emailPedidoMusica") !=null)
    	    	EmailPedidoMusEmissora = radioAux.get(0).get("emailPedidoMusica").toString();
 
    		if(radioAux.get(0).get("linkNoAr") !=null)
    			LinkTocandoAgora = radioAux.get(0).get("linkNoAr").toString();	
 
    		// CidadeEstado is assembled from cidade and estado. For example, "Curitiba" and "PR"
    		// give "Curitiba - PR", while an empty cidade gives just "PR", because the separator
    		// is added only when CidadeEstado already has text.
    		if(radioAux.get(0).get("cidade") !=null)
    			CidadeEstado = radioAux.get(0).get("cidade").toString();

    		if(radioAux.get(0).get("estado") !=null){  
    			if (!CidadeEstado.equals("")) CidadeEstado += " - "; 
    			CidadeEstado +=  radioAux.get(0).get("estado").toString();
    		}
    		
			if(radioAux.get(0).get("ponto_podcast") !=null)
				PontoPodcast = radioAux.get(0).get("ponto_podcast").toString();
	    	
			if(radioAux.get(0).get("link_store") !=null)
				LinkAppStore = radioAux.get(0).get("link_store").toString();			
	    
			if(radioAux.get(0).get("publicidade") !=null)
				Publicidade = radioAux.get(0).get("publicidade").toString();
			
			if(radioAux.get(0).get("enviar_ped_servidor") !=null)
				EnviarPedServidor = radioAux.get(0).get("enviar_ped_servidor").toString();
			
			if(radioAux.get(0).get("redessociais") != null){
				 // The unchecked cast relies on BuscarRadiosWeb storing this entry as an
				 // ArrayList<HashMap<String,String>>.
				 ArrayList<HashMap<String, String>> redesSociais = (ArrayList<HashMap<String, String>>)radioAux.get(0).get("redessociais");
					for(int j=0; j < redesSociais.size(); j++){
						// Names are compared in lower case, so "Facebook" and "FACEBOOK" both
						// match. When a network appears more than once, the last matching entry's
						// link wins.
						if(redesSociais.get(j).get("nome").toString().toLowerCase().equals("facebook")){
							LinkFacebook = redesSociais.get(j).get("link").toString();
						}
						
						if(redesSociais.get(j).get("nome").toString().toLowerCase().equals("twitter")){
							LinkTwitter = redesSociais.get(j).get("link").toString();
						}
						
						if(redesSociais.get(j).get("nome").toString().toLowerCase().equals("youtube")){
							LinkYoutube = redesSociais.get(j).get("link").toString();
						}
						
						if(redesSociais.get(j).get("nome").toString().toLowerCase().equals("foursquare")){
							LinkFoursquare = redesSociais.get(j).get("link").toString();
						}
						
						// The plus sign is part of the match, so the name must be exactly
						// "google+" apart from letter case.
						if(redesSociais.get(j).get("nome").toString().toLowerCase().equals("google+")){
							LinkGooglePlus = redesSociais.get(j).get("link").toString();
						}
						
						if(redesSociais.get(j).get("nome").toString().toLowerCase().equals("instagram")){
							LinkInstagram = redesSociais.get(j).get("link").toString();
						}
					}
						
				}
			
    	}
    }    
}
