package de.rennelix.studentenwerk.hd;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.rennelix.studentenwerk.hd.adapter.DrawerAdapter;

/**
 * Shows the screen of the tapped drawer entry, highlights its row and closes the drawer.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;
    final DrawerLayout drawerLayout;
    final ListView drawerList;

    DrawerItemClickListener(MainActivity activity, DrawerLayout drawerLayout, ListView drawerList) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerList = drawerList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header with its links, not a screen.
        if (position == 0) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, activity.entryFragment(position - 1))
                .commit();
        ((DrawerAdapter) drawerList.getAdapter()).setSelected(position);
        drawerLayout.closeDrawer(drawerList);
    }
}
