package br.com.seldetra.buscarDadosWeb;

//Busca no servidor o menu extra da rádio
public class BuscarMenuExtra extends BuscarListaWeb {
}
