/*
 * Forwards a tap on a message's text to the adapter's callback, with the list position fixed when
 * the row was bound.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.view.View;

class TweetClickListener implements View.OnClickListener {

	final TweetAdapter adapter;
	final int position;

	TweetClickListener(TweetAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		System.out.println("test: "+v + " position: "+this.position);
		adapter.listener.onItemClick(this.position);
		
	}

}
