/*
 * Supplies the drawer list with one row per entry, pairing each text in the item array with the
 * drawable resource at the same index in the icon array.
 */
package ds.com.happyhello.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ds.com.happyhello.R;

public class DrawerItemAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private int[] drawerIcon;
    /**
     * Read in step with drawerIcon; the icon array needs at least as many entries as this one, or
     * getView throws at the first missing index.
     */
    private String[] drawerItem;

    public DrawerItemAdapter(Context c, String[] item, int[] icon){
        context = c;
        drawerIcon = icon;
        drawerItem = item;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return drawerItem.length;
    }

    @Override
    public Object getItem(int i) {
        return drawerItem[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated with no parent, so the row root's layout_ attributes are not applied at
        // inflation.
        View drawerView = inflater.inflate(R.layout.row_drawer_item, null);

        TextView txtItem = drawerView.findViewById(R.id.tv_item);
        ImageView imgIcon = drawerView.findViewById(R.id.icon);
        txtItem.setText(drawerItem[i]);
        imgIcon.setImageResource(drawerIcon[i]);

        return drawerView;
    }
}
