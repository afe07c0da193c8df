package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.RegistrationServer;

/** The registration screen as the settings open it, against the registration server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TKBReg_RegistrationTest
{
	private Application app;
	private RegistrationServer server;
	private boolean thaiUi;
	
	@Before
	public void setUp() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		thaiUi = ThaiKeyboard_9420.mFlagT;
		ThaiKeyboard_9420.mFlagT = false;
		// a new process: the task's answer page is kept for the life of the process
		Field f = Class.forName(TKBReg_Registration.class.getName() + "$RegistrationTask").getDeclaredField("internetInfo");
		f.setAccessible(true);
		f.set(null, null);
	}
	
	@After
	public void tearDown()
	{
		ThaiKeyboard_9420.mFlagT = thaiUi;
		if (server != null) server.stop();
	}
	
	private void pointAt(int port)
	{
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(TKB_Retriever.PREFS_RegServerURL, "http://127.0.0.1:" + port + "/").commit();
	}
	
	private int startServer() throws Exception
	{
		server = new RegistrationServer(0);
		server.start();
		pointAt(server.getPort());
		return server.getPort();
	}
	
	private static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { return s.getLocalPort(); }
	}
	
	private TKBReg_Registration open() throws Exception
	{
		TKBReg_Registration.startActivity(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TKBReg_Registration.class.getName(), intent.getComponent().getClassName());
		TKBReg_Registration screen = Robolectric.buildActivity(TKBReg_Registration.class, intent).setup().get();
		finishTasks(screen);
		return screen;
	}
	
	/** Waits for the screen's background task and the ones its results start. */
	private static void finishTasks(TKBReg_Registration screen) throws Exception
	{
		AsyncTask done = null;
		while (screen.task != null && screen.task != done) {
			done = screen.task;
			done.get(20, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
	
	private static void register(TKBReg_Registration screen, String note) throws Exception
	{
		((EditText) screen.findViewById(R.id.editbox1)).setText(note);
		screen.findViewById(R.id.bt_close).performClick();
		finishTasks(screen);
	}
	
	private static String status(TKBReg_Registration screen)
	{
		return ((TextView) screen.findViewById(R.id.text3)).getText().toString();
	}
	
	private Map<String, String> lastPost()
	{
		List<Map<String, String>> reqs = server.getRequests();
		for (int i = reqs.size() - 1; i >= 0; i--) if (reqs.get(i).get("method").equals("POST")) return reqs.get(i);
		return null;
	}
	
	@Test
	public void requestWithNoteIsRefusedAndTheCheckStaysOff() throws Exception
	{
		startServer();
		TKBReg_Registration screen = open();
		assertTrue(status(screen).startsWith("Message to"));
		
		register(screen, "Somchai, somchai@example.org");
		Map<String, String> post = lastPost();
		assertEquals("/register", post.get("path"));
		assertTrue(post.get("note").contains("\nSomchai, somchai@example.org\n"));
		assertEquals("-5", post.get("count"));
		assertEquals("xxRSxx", post.get("tag"));
		assertTrue(status(screen).startsWith("Fail to communicate with Server"));
		assertFalse(ThaiKeyboard_9420.PREFS_IsRegistered);
		
		// the stored request is verified when the screen opens again: still not registered
		TKBReg_Registration again = open();
		assertEquals("**RS/CHK-RegScr** ", lastPost().get("tag"));
		assertEquals("/reglist_a", server.getRequests().get(server.getRequests().size() - 1).get("path"));
		assertFalse(ThaiKeyboard_9420.PREFS_IsRegistered);
		assertTrue(status(again).startsWith("Message to"));
	}
	
	@Test
	public void emptyNoteIsSentAsNotProvided() throws Exception
	{
		startServer();
		TKBReg_Registration screen = open();
		register(screen, "");
		assertTrue(lastPost().get("note").contains("\nNot Provided\n"));
		assertFalse(ThaiKeyboard_9420.PREFS_IsRegistered);
	}
	
	@Test
	public void noServerIsReportedAsFailedConnection() throws Exception
	{
		pointAt(freePort());
		TKBReg_Registration screen = open();
		register(screen, "note");
		assertTrue(status(screen).startsWith("Server not found"));
		assertFalse(ThaiKeyboard_9420.PREFS_IsRegistered);
	}
	
	@Test
	public void retrieverGivesNullOrFalseWhenNoServerListens() throws Exception
	{
		pointAt(freePort());
		TKB_Retriever retriever = new TKB_Retriever(app);
		assertNull(retriever.isInternetOn());
		assertFalse(retriever.handleOnlineRegistrationTransceiver("page", "note", -5, false, "xxRSxx"));
		assertNull(retriever.downloadPageFromURL("reglist_a"));
	}
}
