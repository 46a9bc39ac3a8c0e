/*
 * Shows a list of string maps, one row per map, putting each map's "nome" value into the
 * listMai_nome text view of the list_view_mais layout. The constructor must run before any getView
 * call because it sets the shared inflater used for new rows.
 */
package br.com.seldetra.listview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.seldetra.radiofrater.R;

import java.util.ArrayList;
import java.util.HashMap;

/*
	Classe: LazyAdapter
	
	Descrição: Classe com um adptador para listas personalizadas, também chamado de lista dinâmica.
	Método: exibe o campo "nome" de cada item no controle de lista
*/
public class LazyAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<HashMap<String, String>> dadosLista;
    /**
     * Static, so all instances share it and the inflater from the most recently constructed
     * adapter is the one used.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        dadosLista=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return dadosLista.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the map, so getItem callers receive an Integer.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is reused when the list provides one; a new row is inflated only
        // otherwise.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_view_mais, null);
 
        TextView title = (TextView)vi.findViewById(R.id.listMai_nome); 

        // Throws NullPointerException if a map has no "nome" entry.
        title.setText( dadosLista.get(position).get("nome").toString() );
        return vi;
    }
}
