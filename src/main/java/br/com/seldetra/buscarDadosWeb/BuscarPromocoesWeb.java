package br.com.seldetra.buscarDadosWeb;

//Busca no servidor as promoções da rádio
public class BuscarPromocoesWeb extends BuscarListaWeb {
}
