package com.jalsavio.enfamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Calendar;

/** The start: a new user gets the profile form; after it, MainActivity shows Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void newUserFillsProfileAndSeesDueDateAtHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(true, main.isFinishing());
		SettingsInfo info = TestSupport.started(main, SettingsInfo.class);
		View screen = info.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		((EditText) info.findViewById(R.id.txtName)).setText("Ana");
		((EditText) info.findViewById(R.id.txtEmail)).setText("ana@example.org");
		info.findViewById(R.id.txtDate).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar lmp = Calendar.getInstance();
		lmp.add(Calendar.DATE, -100);
		((DatePicker) picker.findViewById(R.id.dialog_datepicker)).updateDate(lmp.get(Calendar.YEAR),
				lmp.get(Calendar.MONTH), lmp.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		info.findViewById(R.id.btnGetStarted).performClick();
		main = TestSupport.started(info, MainActivity.class);
		// Naegele's rule, as Home computes it: a year on, three months back, a week on.
		Calendar due = (Calendar) lmp.clone();
		due.add(Calendar.YEAR, 1);
		due.add(Calendar.MONTH, -3);
		due.add(Calendar.DATE, 7);
		assertEquals(String.valueOf(due.get(Calendar.DAY_OF_MONTH)),
				((TextView) main.findViewById(R.id.txtDueDate)).getText().toString());
		assertEquals(due.getDisplayName(Calendar.MONTH, Calendar.LONG, java.util.Locale.US),
				((TextView) main.findViewById(R.id.txtDueMonth)).getText().toString());
	}

	@Test
	public void everyScreenOpens() throws Exception {
		MainActivity main = TestSupport.main("01/15/2026", 0);
		for (int i = 0; i < main.titles.length; i++) {
			main.getActionBar().setSelectedNavigationItem(i);
			TestSupport.idle();
			assertNotNull(main.titles[i], main.getFragmentManager().findFragmentById(android.R.id.content).getView());
		}

		Class<?>[] plain = { ArticlesBigDay.class, ArticlesDiscomfort.class, ArticlesDoctor.class,
				ArticlesFirst.class, ArticlesHolistic.class, ArticlesMilestone.class, ArticlesNatalCare.class,
				ArticlesSecond.class, ArticlesThird.class, BabyNameGenerator.class, NutritionBones.class,
				NutritionCalcium.class, NutritionCholine.class, NutritionDHA.class, NutritionEnfamama.class,
				NutritionFolate.class, NutritionIodine.class, NutritionIron.class, NutritionProtein.class,
				NutritionVitamins.class, NutritionYouNeed.class, SaveNamesListActivity.class, SettingsInfo.class,
				TermsAndConditions.class, TestingAct.class, WeightTracker.class };
		for (Class<?> c : plain)
			open(new Intent(RuntimeEnvironment.getApplication(), c));
		open(new Intent(RuntimeEnvironment.getApplication(), BNGResult.class)
				.putExtra("values", new String[] { "Aaron Cruz" }));
		open(new Intent(RuntimeEnvironment.getApplication(), BSTResult.class).putExtra("picturepath", "target/none.jpg"));
		for (String kind : new String[] { "Settings", "Articles", "BSTR", "SaveName" })
			open(new Intent(RuntimeEnvironment.getApplication(), ShareOnFacebook.class).putExtra("share", kind)
					.putExtra("title", "Enfamama A+ Pregnancy App").putExtra("image", "articles_first"));
		open(new Intent(RuntimeEnvironment.getApplication(), ShareOnMail.class)
				.putExtra("articletitle", "[Enfamama A+ App] 1st Trimester").putExtra("image", "articles_first"));
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Robolectric.buildActivity(c, intent).setup();
		TestSupport.idle();
	}
}
