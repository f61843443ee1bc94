package com.jalsavio.enfamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsavio.enfamama.adapter.MusicAdapter;
import com.jalsavio.enfamama.model.MusicItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** Music, the bump selfie, articles, nutrition and references, each reached from MainActivity's list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaReadingTest {

	/** Stands for the device's camera: its shutter hands the picture callback a real 80x40 JPEG. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// The action bar's list then calls the app once per pick, as on a device (not also straight away).
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The device's media: every track lasts three minutes.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void musicListsTheTenTracksAndPlaysOneAtATime() {
		MainActivity main = screen(2);
		LinearLayout list = (LinearLayout) main.findViewById(R.id.llMusicContainer);
		String[] tracks = { "Fur Elise|Beethoven", "Begatelle op 33 no 4|Beethoven", "Nocturne No2 E-major|Chopin",
				"Cantata 29 (Classical Piano Solo)|Bach", "Sonata in G,K.337,L.S26|Domenico Scarllati",
				"The Seasons (Barcarolle)|Tchaikovsky", "Dance Of The Reed Flutes|Tchaikovsky",
				"II Barbiere di Siviglia|Gioacchino Rossini", "Minuet In G String Quartet|Beethoven",
				"Spring|Antonio Vivaldi" };
		assertEquals(10, list.getChildCount());
		for (int i = 0; i < 10; i++)
			assertEquals(tracks[i], text(list.getChildAt(i), R.id.txtTitle) + "|" + text(list.getChildAt(i), R.id.txtSinger));

		MediaPlayer first = playAndCount(list.getChildAt(0), FragmentMusic.class, R.raw.beethoven_fur_elise_classical);
		list.getChildAt(1).findViewById(R.id.imgPlay).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.raw.beethoven_bagatelle_op_33_no_4, shadowOf(FragmentMusic.player).getSourceResId());
		assertEquals("", text(list.getChildAt(0), R.id.txtTime));

		// Leaving the screen stops the track.
		MediaPlayer second = FragmentMusic.player;
		main.getActionBar().setSelectedNavigationItem(0);
		TestSupport.idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void musicAdapterRowsPlayOneAtATimeOnAListView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<MusicItem> items = new ArrayList<MusicItem>();
		items.add(new MusicItem("Fur Elise", "Beethoven", R.raw.beethoven_fur_elise_classical));
		items.add(new MusicItem("Spring", "Antonio Vivaldi", R.raw.spring_by_antonio_vivaldi));
		ListView lv = new ListView(activity);
		lv.setAdapter(new MusicAdapter(activity, items));
		activity.setContentView(lv);
		TestSupport.idle();
		assertEquals("Spring|Antonio Vivaldi", text(lv.getChildAt(1), R.id.txtTitle) + "|" + text(lv.getChildAt(1), R.id.txtSinger));

		MediaPlayer first = playAndCount(lv.getChildAt(0), MusicAdapter.class, R.raw.beethoven_fur_elise_classical);
		lv.getChildAt(1).findViewById(R.id.imgPlay).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.raw.spring_by_antonio_vivaldi, shadowOf(MusicAdapter.player).getSourceResId());

		// The first row, tapped again, plays again.
		MediaPlayer second = MusicAdapter.player;
		lv.getChildAt(0).findViewById(R.id.imgPlay).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MusicAdapter.player).getState());
		assertEquals(R.raw.beethoven_fur_elise_classical, shadowOf(MusicAdapter.player).getSourceResId());
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void bumpSelfieShutterSavesThePictureThatBstResultShares() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = screen(1);
		FragmentBumpSelfieTracker bst = (FragmentBumpSelfieTracker) main.getFragmentManager().findFragmentById(android.R.id.content);
		// The camera the screen opened (the fragment keeps it private).
		java.lang.reflect.Field f = FragmentBumpSelfieTracker.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(bst);
		FrameLayout frame = (FrameLayout) main.findViewById(R.id.camera_preview);
		assertEquals(2, frame.getChildCount());
		CameraPreview preview = (CameraPreview) frame.getChildAt(frame.getChildAt(0) instanceof CameraPreview ? 0 : 1);
		// The device creates the preview's surface.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder());
		assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());
		assertTrue(shadowOf(camera).isPreviewing());

		main.findViewById(R.id.imgShutter).performClick();
		TestSupport.idle();
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Enfamama").listFiles();
		assertEquals(1, saved.length);
		// A quarter of 80x40, turned upright.
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals("10x20", picture.getWidth() + "x" + picture.getHeight());
		ImageView viewer = (ImageView) main.findViewById(R.id.imgSmallViewer);
		assertEquals(View.VISIBLE, viewer.getVisibility());
		Bitmap thumbnail = ((BitmapDrawable) viewer.getDrawable()).getBitmap();
		assertEquals("10x20", thumbnail.getWidth() + "x" + thumbnail.getHeight());

		viewer.performClick();
		assertEquals(saved[0].getAbsolutePath(), shadowOf(main).peekNextStartedActivity().getStringExtra("picturepath"));
		BSTResult result = TestSupport.started(main, BSTResult.class);
		assertTrue(((BitmapDrawable) ((ImageView) result.findViewById(R.id.imgBSTPicture)).getDrawable()).getBitmap().sameAs(picture));

		result.findViewById(R.id.btnBSTShare).performClick();
		ShareOnFacebook share = TestSupport.started(result, ShareOnFacebook.class);
		String weeks = PreferenceManager.getDefaultSharedPreferences(main).getString("gettxtRemainingDays", "");
		assertTrue(weeks, weeks.matches("\\d+"));
		assertEquals("I am " + weeks + " weeks today #enfamama #bumpselfie #pregnant", text(share.getWindow().getDecorView(), R.id.txtStatus));
	}

	@Test
	public void everyArticleButtonOpensItsArticleWithItsHtmlAsText() throws Exception {
		MainActivity main = screen(4);
		int[] buttons = { R.id.btnFirst, R.id.btnSecond, R.id.btnThird, R.id.btnHolistic, R.id.btnDoctor,
				R.id.btnDiscomfort, R.id.btnNatalCare, R.id.btnFetalMilestone, R.id.btnBigday };
		Class<?>[] articles = { ArticlesFirst.class, ArticlesSecond.class, ArticlesThird.class, ArticlesHolistic.class,
				ArticlesDoctor.class, ArticlesDiscomfort.class, ArticlesNatalCare.class, ArticlesMilestone.class,
				ArticlesBigDay.class };
		Activity[] opened = clickAndOpen(main, buttons, articles);
		assertEquals("Intellectual Your baby learns by exploring the world.",
				text(opened[3].getWindow().getDecorView(), R.id.lblIntellectual));
		assertEquals("Stage 4: Recovery in the first hours after birth.",
				text(opened[8].getWindow().getDecorView(), R.id.lblLabor4));
	}

	@Test
	public void nutritionRowsAndTheEightNutrientButtonsOpenTheirPages() throws Exception {
		MainActivity main = screen(5);
		Activity[] rows = clickAndOpen(main, new int[] { R.id.linearNutrition, R.id.linearProper, R.id.linearBones },
				new Class<?>[] { NutritionYouNeed.class, NutritionEnfamama.class, NutritionBones.class });
		assertEquals("About A milk drink for mothers, made to support a healthy pregnancy.",
				text(rows[1].getWindow().getDecorView(), R.id.lblAboutDesc));
		clickAndOpen(rows[0], new int[] { R.id.btnCalcium, R.id.btnIron, R.id.btnFolate, R.id.btnDHA, R.id.btnCholine,
				R.id.btnProtein, R.id.btnIodine, R.id.btnVitamins }, new Class<?>[] { NutritionCalcium.class,
				NutritionIron.class, NutritionFolate.class, NutritionDHA.class, NutritionCholine.class,
				NutritionProtein.class, NutritionIodine.class, NutritionVitamins.class });
	}

	@Test
	public void referencesShowThirtyEightEntriesWithClickableLinks() throws Exception {
		MainActivity main = screen(11);
		for (int i = 1; i <= 38; i++) {
			TextView ref = (TextView) main.findViewById(R.id.class.getField("textView" + i).getInt(null));
			assertTrue("entry " + i, ref.getUrls().length > 0);
			assertTrue("entry " + i, ref.getMovementMethod() instanceof LinkMovementMethod);
		}
		TextView last = (TextView) main.findViewById(R.id.textView38);
		assertEquals("Child development. http://www.example.org/ref38", last.getText().toString());
		assertEquals("http://www.example.org/ref38", last.getUrls()[0].getURL());
	}

	private MainActivity screen(int nav) {
		Calendar lmp = Calendar.getInstance();
		lmp.add(Calendar.DATE, -100);
		return TestSupport.main(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(lmp.getTime()), nav);
	}

	/** Plays a row and checks its player and countdown: "-03:00" at the start, "-02:00" a minute in. */
	private MediaPlayer playAndCount(View row, Class<?> owner, int track) {
		row.findViewById(R.id.imgPlay).performClick();
		MediaPlayer player = owner == FragmentMusic.class ? FragmentMusic.player : MusicAdapter.player;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(track, shadowOf(player).getSourceResId());
		assertEquals("-03:00", text(row, R.id.txtTime));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("-02:00", text(row, R.id.txtTime));
		return player;
	}

	private Activity[] clickAndOpen(Activity from, int[] ids, Class<?>[] targets) throws Exception {
		Activity[] opened = new Activity[ids.length];
		for (int i = 0; i < ids.length; i++) {
			from.findViewById(ids[i]).performClick();
			opened[i] = TestSupport.started(from, targets[i].asSubclass(Activity.class));
		}
		return opened;
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
