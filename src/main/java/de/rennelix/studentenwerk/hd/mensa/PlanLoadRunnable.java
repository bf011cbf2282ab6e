/*
 * Runs loadPlan on the worker thread, commits xmlLoaded as true, and only then clears the loading
 * flag that getInstance waits on.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.content.SharedPreferences;

class PlanLoadRunnable implements Runnable {

	final MensaPlanLoader loader;
	final SharedPreferences.Editor editor;
	
	PlanLoadRunnable(MensaPlanLoader loader, SharedPreferences.Editor editor) {
		this.loader = loader;
		this.editor = editor;
	}

	@Override
	public void run() {
		loader.loadPlan();
		
		editor.putBoolean("xmlLoaded", true);
		editor.commit();
		MensaPlanLoader.loading = false;

	}
}
