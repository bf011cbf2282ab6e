package de.rennelix.studentenwerk.hd;

import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.ArrayAdapter;

import com.mobeta.android.dslv.DragSortListView;

import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.mapper.MensaDbMapper;
import de.rennelix.studentenwerk.hd.model.MensaMenu;

import java.util.List;

/**
 * Updates order of mensas in the table.
 */
 class MensaDropListener implements DragSortListView.DropListener {
    
    final ViewMensaOrder activity;
    final List<MensaMenu> items;
    final ArrayAdapter adapter;

    MensaDropListener(ViewMensaOrder activity, List<MensaMenu> items, ArrayAdapter adapter) {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
    }

    /**
     * Moves the dragged row, then writes each row's list index back as its stored order, so orders
     * stay 0..n-1 with no gaps. For example, drop(0, 2) on [A, B, C] gives [B, C, A] with orders
     * 0, 1, 2.
     */
    @Override
    public void drop(int from, int to) {
        MensaMenu item = items.get(from);
        items.remove(from);
        items.add(to, item);
        adapter.notifyDataSetChanged();
        
        for(int i = 0; i < items.size(); i++) {
            ContentResolver resolver = activity.getContentResolver();
            // Rows are looked up by the xmlurl column using the menu name. At least one match is
            // required, because get(0) throws on an empty result.
            Cursor cursor = resolver.query(MensenTable.CONTENT_URI, MensenTable.COLUMNS, "xmlurl = ?", new String[] {items.get(i).getName()}, null);
            List<Mensa> mensen = MensaDbMapper.fromCursor(cursor);
            Mensa mensa = mensen.get(0);
            
            mensa.setPriority(i); //updates order to i
            activity.getContentResolver().update(MensenTable.CONTENT_URI, MensaDbMapper.toContentValues(mensa), "id = ?", new String[] {Integer.toString(mensa.getId())});
            
            cursor.close();
        }
    }
}
