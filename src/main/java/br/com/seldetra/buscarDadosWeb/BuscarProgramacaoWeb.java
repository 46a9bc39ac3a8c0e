package br.com.seldetra.buscarDadosWeb;

//Busca no servidor a programação da rádio
public class BuscarProgramacaoWeb extends BuscarListaWeb {
}
