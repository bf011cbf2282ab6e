/*
 * Loads every stored announcement from the news content provider into one list that the fragment
 * and its TweetAdapter share, and takes taps through the adapter's item-click callback. A tap sets
 * the announcement read in memory, writes its row back by id and redraws the list, then opens the
 * detail screen with the message text.
 */
package de.rennelix.studentenwerk.hd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.data.NewsTable;
import de.rennelix.studentenwerk.hd.data.Tweet;
import de.rennelix.studentenwerk.hd.mapper.AnnouncementDbMapper;
import de.rennelix.studentenwerk.hd.mensa.TweetAdapter;

import java.util.ArrayList;

/**
 * Lists the announcements, newest first and unread ones in bold. A tap marks the announcement
 * read and opens it.
 */
public class AktuellesFragment extends Fragment implements TweetAdapter.ItemClickCallback {

	/**
	 * Shared with the adapter, and onItemClick indexes it with the adapter's position, so both
	 * must hold this same list.
	 */
	private ArrayList<Tweet> tweets = new ArrayList<Tweet>();
	private TweetAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.aktuelles, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getActivity().setTitle(getResources().getString(R.string.title_aktuelles));
		try {
			// datum is stored as "yyyy-MM-dd HH:mm:ss", so sorting the text sorts by date.
			tweets.addAll(AnnouncementDbMapper.fromCursor(getActivity().getContentResolver().query(
					NewsTable.CONTENT_URI, NewsTable.COLUMNS, null, null, "datum DESC")));
		} catch (Exception e) {
			// When the query fails the list stays empty, and the screen still gets its adapter
			// below.
			Toast.makeText(view.getContext(), getResources().getString(R.string.error_loadData), Toast.LENGTH_LONG).show();
		}
		adapter = new TweetAdapter(getActivity(), tweets, R.layout.row_aktuelles, this);
		((ListView) view.findViewById(R.id.Aktuelles)).setAdapter(adapter);
	}

	@Override
	public void onItemClick(int p) {
		Tweet tweet = tweets.get(p);
		// An announcement that is already read skips the write, so later taps on it only open the
		// detail.
		if (!tweet.isRead()) {
			tweet.setRead(true);
			// Writes the whole row from the Tweet, matched on its id column.
			getActivity().getContentResolver().update(NewsTable.CONTENT_URI,
					AnnouncementDbMapper.toContentValues(tweet), "id = ?",
					new String[]{Long.toString(tweet.getId())});
			// Redraws the rows so the tapped one no longer shows as unread.
			adapter.notifyDataSetChanged();
		}
		Intent detail = new Intent(getActivity(), ViewAktuellesDetail.class);
		detail.putExtra("Meldung", tweet.getMessage());
		startActivity(detail);
	}
}
