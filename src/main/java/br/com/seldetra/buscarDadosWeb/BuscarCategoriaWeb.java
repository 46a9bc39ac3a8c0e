package br.com.seldetra.buscarDadosWeb;

//Busca no servidor as categorias (gêneros)
public class BuscarCategoriaWeb extends BuscarListaWeb {
}
