package br.com.seldetra.buscarDadosWeb;

//Busca no servidor a publicidade da rádio
public class BuscarPublicidadeWeb extends BuscarListaWeb {
}
