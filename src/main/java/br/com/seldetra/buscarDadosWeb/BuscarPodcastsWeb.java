package br.com.seldetra.buscarDadosWeb;

//Busca no servidor os podcasts da rádio
public class BuscarPodcastsWeb extends BuscarListaWeb {
}
