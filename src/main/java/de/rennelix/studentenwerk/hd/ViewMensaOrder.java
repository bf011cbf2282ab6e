/*
 * Lets the user reorder mensa menus by dragging. onCreate reads the locations by prio, then each
 * location's mensas by ortid and prio, and sorts the combined list with MensaOrderComparator. It
 * keeps only the mensas without a PDF URL that have an XML key, maps each through
 * MensaPlanLoader.findMensa to a MensaMenu and shows them in a DragSortListView. MensaDropListener
 * receives that same list and adapter, so drops act on the rows shown.
 */
package de.rennelix.studentenwerk.hd;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;

import com.mobeta.android.dslv.DragSortListView;

import de.rennelix.studentenwerk.hd.data.Location;
import de.rennelix.studentenwerk.hd.data.Mensa;
import de.rennelix.studentenwerk.hd.data.MensaLocationTable;
import de.rennelix.studentenwerk.hd.data.MensenTable;
import de.rennelix.studentenwerk.hd.mapper.LocationDbMapper;
import de.rennelix.studentenwerk.hd.mapper.MensaDbMapper;
import de.rennelix.studentenwerk.hd.mensa.MensaPlanLoader;
import de.rennelix.studentenwerk.hd.model.MensaMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ermöglicht das Ändern der Reihenfolge der Mensen.
 */

public class ViewMensaOrder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mensa_order);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MensaPlanLoader loader = MensaPlanLoader.getInstance(this);

        Cursor cursor = getContentResolver().query(MensaLocationTable.CONTENT_URI, MensaLocationTable.COLUMNS,
                null, null, "prio");
        List<Location> locations = LocationDbMapper.fromCursor(cursor);
        cursor.close();

        List<MensaMenu> mensas = new ArrayList<>();
        List<Mensa> allMensas = new ArrayList<>();
        for (Location l : locations) {
            cursor = getContentResolver().query(MensenTable.CONTENT_URI, MensenTable.COLUMNS,
                    "ortid = ?", new String[]{Integer.toString(l.getId())},
                    "prio");
            allMensas.addAll(MensaDbMapper.fromCursor(cursor));
            cursor.close();
        }
        // Collections.sort is stable, so mensas the comparator ranks as equal keep the
        // location-then-prio order from the queries.
        Collections.sort(allMensas, new MensaOrderComparator(this));
        for (Mensa mensa : allMensas) {
            // A mensa with a PDF URL, or with an empty XML key, gets no row; getXml is the key
            // handed to findMensa.
            if (mensa.getPdfUrl().length() <= 0 && mensa.getXml().length() > 0) {
                mensas.add(loader.findMensa(mensa.getXml()));
            }
        }

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.row_mensa_order, R.id.text, mensas);
        DragSortListView dragSortListView = (DragSortListView)findViewById(android.R.id.list);
        dragSortListView.setAdapter(adapter);
        dragSortListView.setDropListener(new MensaDropListener(this, mensas, adapter));
    }
}
