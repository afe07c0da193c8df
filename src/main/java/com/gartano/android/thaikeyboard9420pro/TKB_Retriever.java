package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.preference.PreferenceManager;

import com.gartano.android.transporter.AsyncTaskURLDownloader;
import com.gartano.android.utilities.UtilzFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP side of the registration: the server's answer page, the registration request and the
 * server's named pages. The server's address is the setting PREFS_RegServerURL, by default
 * R.string.reg_server_url.
 */
public class TKB_Retriever
{
	public static final String PREFS_RegServerURL = "Prefs9420TKB_RegServerURL";
	
	private final Context context;
	
	public TKB_Retriever(Context p_context)
	{
		context = p_context;
	}
	//---------------------------------------------------------------------------
	private String getServerURL()
	{
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(PREFS_RegServerURL, context.getString(R.string.reg_server_url));
	}
	//---------------------------------------------------------------------------
	/**
	 * Returns the body of the page at p_url, or null when no answer came or, with p_okOnly, when
	 * the status is not 200.
	 */
	private String getPage(String p_url, boolean p_okOnly)
	{
		File n_file;
		try {
			n_file = File.createTempFile("tkbreg", ".txt", context.getCacheDir());
		} catch (IOException e) {return null;}
		
		int n_status = AsyncTaskURLDownloader.downloadPageFromURL_BinMode(null, p_url, n_file.getPath(), true);
		
		String n_page = null;
		if((n_status == 200) || ((n_status > 0) && (p_okOnly == false))) {
			n_page = UtilzFile.readFile_Text(n_file.getParent(), n_file.getName());
		}
		n_file.delete();
		return n_page;
	}
	//---------------------------------------------------------------------------
	/**
	 * The registration server's answer page; null when there is no connection or no answer.
	 */
	public String isInternetOn()
	{
		return getPage(getServerURL(), true);
	}
	//---------------------------------------------------------------------------
	/**
	 * Posts this device's S/N, the note journal, the send counter and the caller's tag. True only
	 * when the server accepts the request.
	 */
	public boolean handleOnlineRegistrationTransceiver(String p_answerPage, String p_note, int p_count,
			                                          boolean p_forceHttps, String p_tag)
	{
		String n_url = getServerURL() + "register";
		if(p_forceHttps) n_url = n_url.replaceFirst("^http:", "https:");
		
		String n_id = TKBReg_ModulePro_Based.zUtils_Retrieve_9420TKBID_R5(context);
		
		List<NameValuePair> n_fields = new ArrayList<NameValuePair>();
		n_fields.add(new BasicNameValuePair("id", (n_id != null) ? n_id : ""));
		n_fields.add(new BasicNameValuePair("note", p_note));
		n_fields.add(new BasicNameValuePair("count", String.valueOf(p_count)));
		n_fields.add(new BasicNameValuePair("tag", p_tag));
		
		try {
			HttpPost n_post = new HttpPost(n_url);
			n_post.setEntity(new UrlEncodedFormEntity(n_fields, "UTF-8"));
			HttpResponse n_response = new DefaultHttpClient().execute(n_post);
			return n_response.getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}
	//---------------------------------------------------------------------------
	/**
	 * The server's page of that name, whatever its status (a missing page holds "Error (404)");
	 * null when the server does not answer.
	 */
	public String downloadPageFromURL(String p_name)
	{
		return getPage(getServerURL() + p_name, false);
	}
}
