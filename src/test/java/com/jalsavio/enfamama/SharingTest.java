/*
 * Exercises sharing from the article screens and the bump selfie result screen, by mail and by
 * Facebook post, plus the Tell a Friend dialog in Settings. Mail goes through ShareOnMail to a
 * local server whose outbox file the tests read back, found through the https.proxyPort and
 * sendmail.outbox system properties the build sets. Facebook posts are read back from Request's
 * recorded list, so a test checks graph paths and parameters rather than a network reply. setUp
 * stores a saved profile and a week count that the share screens build their text from, and the
 * helpers open each screen the way a tap would.
 */
package com.jalsavio.enfamama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalsavio.enfamama.TestSupport.text;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.facebook.Request;
import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/** Sharing an article by mail and on Facebook, and telling a friend from Settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest {
	/**
	 * The default post status as the screens render it, compared code unit for code unit, escapes
	 * included.
	 */
	static final String TAGS = "#\u200eenfamama\u202c \u202a#\u200epregnant\u202c";

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("status", 1).putString("date", "01/15/2025").putString("name", "Ana")
				.putString("email", "ana@example.org").putString("gettxtRemainingDays", "30").commit();
	}

	@Test
	public void articleMailReachesOutboxAndCloses() throws Exception {
		ShareOnMail mail = mailScreen();
		// The mail screen names the article it was opened from.
		assertEquals("Article 1st Trimester", text(mail, R.id.lblArticle));

		File outbox = new File(System.getProperty("sendmail.outbox"), "outbox.txt");
		waitForServer();
		// Only the bytes appended after this length are read back, so earlier mail in the same
		// outbox does not interfere.
		long before = outbox.length();
		send(mail, "bea@example.org");
		assertEquals("Sent!", ShadowToast.getTextOfLatestToast());
		assertTrue(mail.isFinishing());
		String sent = tail(outbox, before);
		assertTrue(sent, sent.startsWith("To: bea@example.org\nFrom: Ana <ana@example.org>\n"
				+ "Subject: [Enfamama A+ App] 1st Trimester\n"));
		// The body names the sender from the saved profile.
		assertTrue(sent, sent.contains("Ana shares the article 1 with you."));
	}

	@Test
	public void articleMailThatCannotReachServerSaysSoAndStays() throws Exception {
		ShareOnMail mail = mailScreen();
		String port = System.getProperty("https.proxyPort");
		// Binding port 0 picks a free port, and closing it leaves nothing listening there, so the
		// send cannot connect; the old value is restored in finally even if send throws.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			send(mail, "bea@example.org");
		} finally {
			System.setProperty("https.proxyPort", port);
		}
		assertEquals("Not sent! Please check your connection.", ShadowToast.getTextOfLatestToast());
		// A failed send keeps the screen open for another try.
		assertFalse(mail.isFinishing());
	}

	@Test
	public void signedOutShareFillsEachKindAndPostShowsError() throws Exception {
		ArticlesFirst article = Robolectric.buildActivity(ArticlesFirst.class).setup().get();
		article.findViewById(R.id.activity_articles_share).performClick();
		ShareOnFacebook articles = TestSupport.started(article, ShareOnFacebook.class);
		// The article share shows the ShareArticles string, the default tags, the app title and a
		// model image.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ShareArticles), text(articles, R.id.lblUser));
		assertEquals(TAGS, text(articles, R.id.txtStatus));
		assertEquals("Enfamama A+ Pregnancy App", text(articles, R.id.lblTitle));
		assertNotNull(((ImageView) articles.findViewById(R.id.imgModel)).getDrawable());

		// Built straight from an intent with share set to SaveName, which puts a question before
		// the tags.
		Intent saveName = new Intent(article, ShareOnFacebook.class).putExtra("share", "SaveName").putExtra("image", "/none.png");
		assertEquals("What do you think? \u202a#\u200eenfamama\u202c \u202a#\u200epregnant\u202c",
				text(Robolectric.buildActivity(ShareOnFacebook.class, saveName).setup().get(), R.id.txtStatus));

		// From a real PNG, the bump selfie screen shows a bitmap and a status built from the saved
		// week count.
		ShareOnFacebook bstr = fromBumpSelfie();
		assertEquals("I am 30 weeks today #enfamama #bumpselfie #pregnant", text(bstr, R.id.txtStatus));
		assertTrue(((ImageView) bstr.findViewById(R.id.imgModel)).getDrawable() instanceof BitmapDrawable);

		// Signed out, each Post tap is refused with a toast and the screen stays;
		// ShadowToast.reset makes sure the toast read comes from this tap.
		for (ShareOnFacebook screen : new ShareOnFacebook[] { articles, bstr }) {
			ShadowToast.reset();
			screen.findViewById(R.id.btnPOST).performClick();
			TestSupport.idle();
			assertEquals("Not signed in to Facebook", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
		}
		// No request was recorded for either screen.
		assertTrue(Request.getPostsForTest().isEmpty());
	}

	@Test
	public void signedInPostsFeedAndPhotoThenCloses() throws Exception {
		// Signed in before the screens are built, so the bump selfie label carries the user's full
		// name.
		Session.signInForTest("7", "Ana", "Cruz", "ana@example.org");
		ArticlesFirst article = Robolectric.buildActivity(ArticlesFirst.class).setup().get();
		article.findViewById(R.id.activity_articles_share).performClick();
		ShareOnFacebook articles = TestSupport.started(article, ShareOnFacebook.class);
		ShareOnFacebook bstr = fromBumpSelfie();
		assertEquals("Ana Cruz shared a photo ", text(bstr, R.id.lblUser));

		for (ShareOnFacebook screen : new ShareOnFacebook[] { articles, bstr }) {
			ShadowToast.reset();
			screen.findViewById(R.id.btnPOST).performClick();
			TestSupport.idle();
			assertEquals("Posted Successfully", ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
		// One post per screen, in tap order: the article feed post, then the photo.
		List<Request> posts = Request.getPostsForTest();
		assertEquals(2, posts.size());
		Bundle feed = posts.get(0).getParameters();
		assertEquals("me/feed", posts.get(0).getGraphPath());
		assertEquals(TAGS, feed.getString("message"));
		// The feed post links to the store listing and uses the article's picture.
		assertEquals("https://play.google.com/store/apps/details?id=com.jalsavio.enfamama", feed.getString("link"));
		assertEquals("http://cdn.example/articles/article-1stTri.jpg", feed.getString("picture"));
		Bundle photo = posts.get(1).getParameters();
		assertEquals("me/photos", posts.get(1).getGraphPath());
		assertEquals("I am 30 weeks today #enfamama #bumpselfie #pregnant", photo.getString("name"));
		// The 40x30 picture written by fromBumpSelfie is posted 20 pixels wide, half its width.
		assertEquals(20, ((Bitmap) photo.getParcelable("picture")).getWidth());
	}

	@Test
	public void tellAFriendOffersEachWay() throws Exception {
		// Screen 10 is Settings.
		MainActivity main = TestSupport.main("01/15/2025", 10);
		String message = main.getString(R.string.ShareMessage);

		AlertDialog dialog = tell(main);
		ListAdapter items = dialog.getListView().getAdapter();
		String[] labels = new String[items.getCount()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = items.getItem(i).toString();
		// Five choices with Cancel last; their indexes drive the clicks below.
		assertArrayEquals(new String[] { "Facebook", "Twitter", "Email", "SMS", "Cancel" }, labels);

		// Facebook opens ShareOnFacebook with the download message and the default tags.
		shadowOf(dialog).clickOnItem(0);
		ShareOnFacebook facebook = TestSupport.started(main, ShareOnFacebook.class);
		assertEquals("I just downloaded the Enfamama A+ Pregnancy App. Download it too...", text(facebook, R.id.lblUser));
		assertEquals(TAGS, text(facebook, R.id.txtStatus));

		// tell opens a fresh dialog for each choice. Twitter goes through a chooser.
		shadowOf(tell(main)).clickOnItem(1);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The wrapped send intent carries the share message and a non-empty attached file.
		Intent tweet = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(message, tweet.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(new File(((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		shadowOf(tell(main)).clickOnItem(2);
		ShareOnMail email = TestSupport.started(main, ShareOnMail.class);
		assertEquals("Download the Enfamama A+ Pregnancy App from the App Store of Google Play", text(email, R.id.lblArticle));

		// SMS carries the message as sms_body.
		shadowOf(tell(main)).clickOnItem(3);
		assertEquals(message, shadowOf(main).getNextStartedActivity().getStringExtra("sms_body"));
		// With no messaging app for that type, a notice instead of a crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(tell(main)).clickOnItem(3);
		assertEquals("You don't seem to have a messaging app on this device", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Cancel starts nothing.
		shadowOf(tell(main)).clickOnItem(4);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Taps the Tell a Friend row and returns the dialog it shows once the looper is drained.
	 */
	private static AlertDialog tell(MainActivity main) {
		main.findViewById(R.id.linTellFriend).performClick();
		TestSupport.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A bump selfie's result screen for a picture on disk, and its Share tapped. */
	private static ShareOnFacebook fromBumpSelfie() throws Exception {
		// A temporary PNG, removed when the JVM exits.
		File picture = File.createTempFile("selfie", ".png");
		picture.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Native graphics mode makes compress write a real PNG that the result screen can
			// decode.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// picturepath is the extra BSTResult is given the picture through.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BSTResult.class).putExtra("picturepath", picture.getPath());
		BSTResult result = Robolectric.buildActivity(BSTResult.class, intent).setup().get();
		result.findViewById(R.id.btnBSTShare).performClick();
		return TestSupport.started(result, ShareOnFacebook.class);
	}

	/** The mail screen, opened from an article's mail button. */
	private static ShareOnMail mailScreen() {
		ArticlesFirst article = Robolectric.buildActivity(ArticlesFirst.class).setup().get();
		article.findViewById(R.id.activity_articles_mail).performClick();
		return TestSupport.started(article, ShareOnMail.class);
	}

	/** Sends the mail to the address and waits for the toast that reports the result. */
	private static void send(ShareOnMail mail, String to) throws InterruptedException {
		((EditText) mail.findViewById(R.id.txtToSender)).setText(to);
		mail.findViewById(R.id.btnPOST).performClick();
		// Up to 200 rounds of 50 ms, about 10 seconds, stopping at the first toast; a toast
		// already shown before the call would end the wait at once.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50); // ConnectActivity posts on a background thread, then reports on the main looper
			TestSupport.idle();
		}
	}

	/** The build starts the sendmail stand-in asynchronously; wait until it takes connections. */
	private static void waitForServer() throws Exception {
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("127.0.0.1", Integer.getInteger("https.proxyPort"))) {
				return;
			} catch (java.io.IOException e) {
				// Gives up after about 300 tries 100 ms apart, some 30 seconds, rethrowing the
				// last connection error.
				if (i > 300)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	private static String tail(File file, long from) throws Exception {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			// Sized to exactly the bytes written since from, then filled from that offset.
			byte[] b = new byte[(int) (in.length() - from)];
			in.seek(from);
			in.readFully(b);
			// The outbox text is decoded as UTF-8.
			return new String(b, "UTF-8");
		}
	}
}
