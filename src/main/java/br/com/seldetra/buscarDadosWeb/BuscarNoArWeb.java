package br.com.seldetra.buscarDadosWeb;

//Busca no servidor o que está no ar na rádio
public class BuscarNoArWeb extends BuscarListaWeb {
}
