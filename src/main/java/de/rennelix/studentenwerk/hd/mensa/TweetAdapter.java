/*
 * Shows messages in a list, each row holding its date, with the full weekday and month names, and
 * its text, both bold while unread. A tap on the text goes through a TweetClickListener to the
 * ItemClickCallback with the row's position.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.rennelix.studentenwerk.hd.R;
import de.rennelix.studentenwerk.hd.data.Tweet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class TweetAdapter extends ArrayAdapter<Tweet> {

	private HashMap<String, Bitmap> bitmapCache;
	private ArrayList<Tweet> tweets = null;
	private Activity activity = null;
	private int layoutId = 0;

	/**
	 * Read by TweetClickListener when a row's text is tapped.
	 */
	ItemClickCallback listener;

	public interface ItemClickCallback {
		public void onItemClick(int p);
	}

	/**
	 * The context must be an Activity, since it is cast to one for its layout inflater; the
	 * resource id is the full row layout.
	 */
	public TweetAdapter(Context context, ArrayList<Tweet> tweets, int textViewResourceId, ItemClickCallback listener) {
		super(context, textViewResourceId, tweets);
		this.listener = listener;
		this.layoutId = textViewResourceId;
		this.activity = (Activity) context;
		this.tweets = tweets;
		bitmapCache = new HashMap<String, Bitmap>();

	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;
		if ((v == null)) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(layoutId, parent, false);
		}
		Tweet tweet = tweets.get(position);
		TextView date = (TextView) view.findViewById(R.id.tweet_date);
		TextView text = (TextView) view.findViewById(R.id.tweet_text);
		// A new listener is set on every bind, so a recycled row reports its current position, not
		// the one it was first made for.
		text.setOnClickListener(new TweetClickListener(this, position));
		// "EEEE" is the full weekday name, e.g. "Montag, 05. November 2012" under a German locale.
		// (The standalone "cccc" is Android's own: a JVM's SimpleDateFormat rejects it.)
		DateFormat formatter = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
		date.setText(formatter.format(tweet.getDate()));
		text.setText((tweet.getMessage()));
		
		// Unread entries are shown in bold
		if (!tweet.isRead()) {
			text.setTypeface(null, android.graphics.Typeface.BOLD);
			date.setTypeface(null, android.graphics.Typeface.BOLD);

		} else {
			// The normal style must be set explicitly, since a reused row may still be bold from
			// an unread message.
			text.setTypeface(null, android.graphics.Typeface.NORMAL);
			date.setTypeface(null, android.graphics.Typeface.NORMAL);
		}

		return view;
	}

}
