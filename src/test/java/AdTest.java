/*
 * Runs the ad controllers end to end under Robolectric against a local HTTP server that serves
 * files from the stubs folder, with native graphics so that images really decode. A main-looper
 * Handler records each message by its what. waitFor polls while idling the main looper, because
 * posted callbacks and messages only run when the paused looper is idled. show builds the activity
 * that a FullScreenAdController asked to start, so its onCreate and display run as they would on a
 * device.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixrilix.android.ads.controllers.FullScreenAdController;
import com.ixrilix.android.ads.controllers.VideoAdController;
import com.ixrilix.android.ads.views.FullScreenAdActivity;
import com.ixrilix.android.ads.views.GifImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Each job from requestAd() against the stand-in ad server in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class AdTest
{
	private AdServer server = null;

	private Application app = null;

	private Map<Integer, Object> messages = new HashMap<>();

	private Handler handler = null;

	@Before
	public final void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port, and getUrl reads back the one that was bound.
		server = new AdServer(0, new File("stubs"));
		app = RuntimeEnvironment.getApplication();
		handler = new Handler(Looper.getMainLooper(), msg ->
		{
			// Only the last object per what is kept, so a repeated message overwrites the earlier
			// one.
			messages.put(msg.what, msg.obj);
			return true;
		});
	}

	@After
	public final void tearDown()
	{
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// At most 400 rounds of 25 ms, about 10 seconds, run before the final assert fails the
		// test.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(25);
			// Without idling, work posted to the main looper from worker threads, such as
			// AdAsyncWorker results, would never run under Robolectric's paused looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Requests the named ad and creates the activity that the controller starts.
	 */
	private GifImageView show(String name) throws InterruptedException
	{
		messages.clear();
		new FullScreenAdController(app, handler, server.getUrl() + "/ad/" + name).requestAd();
		// startActivity is called from a background thread, so the test polls until the intent is
		// recorded and then takes it off the queue.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// setup drives the activity through creation and resume, so onCreate reads the static
		// controller and starts display. The content frame's first child is the view that
		// setContentView set.
		FullScreenAdActivity activity = Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup().get();
		return (GifImageView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public final void showsEachImageAdAndClosesItOnItsTimer() throws Exception
	{
		for (String name : new String[] {"ad.gif", "ad.png", "ad.jpg"})
		{
			GifImageView view = show(name);
			// The test reads the view's drawable only after message 17, and for each of the three
			// files that drawable is 8 pixels wide.
			waitFor(() -> messages.containsKey(17));
			assertEquals(8, view.getDrawable().getIntrinsicWidth());
			if (name.endsWith("gif"))
				assertTrue(((Animatable)view.getDrawable()).isRunning());
			FullScreenAdActivity activity = (FullScreenAdActivity)view.getContext();
			assertFalse(activity.isFinishing());
			// Advancing the looper clock by the display time runs the delayed finish, so the
			// activity is finishing only afterwards.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullScreenAdActivity.DISPLAY_TIME_MS));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public final void reportsAnEmptyMaterial() throws Exception
	{
		show("empty.gif");
		// The ad is still started, but for the empty material the test expects message 18 and
		// never 17.
		waitFor(() -> messages.containsKey(18));
		assertFalse(messages.containsKey(17));
	}

	@Test
	public final void downloadsTheVideoAd() throws Exception
	{
		new VideoAdController(app, handler, server.getUrl() + "/ad/ad.mp4").requestAd();
		waitFor(() -> messages.containsKey(6));
		String[] video = (String[])messages.get(6);
		// The first two strings are the material URL and the local file the material was saved to,
		// whose bytes must match the source.
		assertEquals(server.getUrl() + "/files/ad.mp4", video[0]);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ad.mp4")), Files.readAllBytes(Paths.get(video[1])));

		// A download cut short reports no video.
		messages.clear();
		// A second server, whose /cut handler breaks the transfer part way through.
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String url = "http://127.0.0.1:" + cut.getAddress().getPort();
		// The ad JSON points its url at /cut, and clk is empty because no click is tracked here.
		byte[] ad = ("{\"url\": \"" + url + "/cut\", \"clk\": \"\"}").getBytes("UTF-8");
		cut.createContext("/", exchange ->
		{
			boolean broken = exchange.getRequestURI().getPath().equals("/cut");
			// Length 0 makes the server send a chunked body, and throwing before close leaves the
			// chunks unterminated, so the client sees a truncated download. Other paths send the
			// JSON with a fixed length.
			exchange.sendResponseHeaders(200, broken ? 0 : ad.length);
			exchange.getResponseBody().write(ad);
			exchange.getResponseBody().flush();
			if (broken)
				throw new IOException("connection lost");
			exchange.close();
		});
		cut.start();
		new VideoAdController(app, handler, url + "/ad").requestAd();
		// The test waits for an IxriLixError log, then idles once more so that any message already
		// posted is recorded before it asserts that none came with what 6.
		waitFor(() -> ShadowLog.getLogsForTag("IxriLixError").size() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		cut.stop(0);
		assertFalse(messages.containsKey(6));
	}

	@Test
	public final void reportsATapOnTheAd() throws Exception
	{
		show("ad.png").performClick();
		// The tap goes through the view's click listener to trackClick, and the test server counts
		// the GET on the clk URL.
		waitFor(() -> server.clicks.get() == 1);
	}
}
