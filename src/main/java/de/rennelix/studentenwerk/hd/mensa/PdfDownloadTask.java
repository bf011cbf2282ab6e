/*
 * Downloads a PDF from the URL passed to execute into the app's external files folder and then
 * opens it in a PDF viewer. onPreExecute clears errorMessage and shows a progress dialog on the UI
 * thread. doInBackground streams the file on a worker thread. onPostExecute closes the dialog and
 * either shows the stored error as a toast or starts an ACTION_VIEW intent for the saved file.
 * Success is signalled through errorMessage, not through the returned value.
 */
package de.rennelix.studentenwerk.hd.mensa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import de.rennelix.studentenwerk.hd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfDownloadTask extends AsyncTask<String, Integer, String> {

	private Context context;
	private ProgressDialog progressDialog;
	private String errorMessage;

	public PdfDownloadTask(Context context) {
		this.context = context;
	}

	/**
	 * Always returns null. Any failure, including an HTTP error status that makes getInputStream
	 * throw, is recorded in errorMessage instead.
	 */
	protected String downloadPdf(String... params) {
		HttpURLConnection connection = null;
		FileOutputStream os = null;
		try {
			File dir = context.getExternalFilesDir(null);
			File file = new File(dir, "Informationen.pdf");
			// The same fixed file name is reused, so each download replaces the previous file.
			file.delete();
			URL url = new URL(params[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			os = new FileOutputStream(file);
			InputStream is = connection.getInputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			// read returns -1 at the end of the stream, which ends the copy; each chunk is at most
			// 1024 bytes.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			// Closing here finishes the file before the finally block's second close, which a
			// FileOutputStream treats as a no-op.
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			this.errorMessage=context.getResources().getString(R.string.error_loadPDFInfo);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	protected void showResult(String result) {

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// An empty errorMessage, as set in onPreExecute, means the download succeeded.
		if (errorMessage.length()>0) {
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		} else {
			File dir = context.getExternalFilesDir(null);
			File pdfFile = new File(dir, "Informationen.pdf");
			Intent mensaplanIntent = new Intent();
			mensaplanIntent.setAction(Intent.ACTION_VIEW);
			mensaplanIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
			context.startActivity(mensaplanIntent);
		}
	}

	/**
	 * Lets the owner close the dialog early; it may be called only after onPreExecute has created
	 * the dialog.
	 */
	public void dismissProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return downloadPdf(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Reset before each run so that showResult can recognise success by an empty message.
		errorMessage="";
		progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.sonstiges_loadPDF));
	}
}
