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
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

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
		LocalDate lmp = LocalDate.now().minusDays(100);
		((DatePicker) picker.findViewById(R.id.dialog_datepicker)).updateDate(lmp.getYear(),
				lmp.getMonthValue() - 1, lmp.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		info.findViewById(R.id.btnGetStarted).performClick();
		main = TestSupport.started(info, MainActivity.class);
		LocalDate due = dueDate(lmp);
		assertEquals(String.format("%02d", due.getDayOfMonth()),
				((TextView) main.findViewById(R.id.txtDueDate)).getText().toString());
		assertEquals(due.getMonth().getDisplayName(TextStyle.FULL, Locale.US),
				((TextView) main.findViewById(R.id.txtDueMonth)).getText().toString());
	}

	/**
	 * Home's due date: a year on, three months back, a week on (Naegele's rule), then back to the
	 * last period's weekday when that lies at most four days earlier.
	 */
	private static LocalDate dueDate(LocalDate lmp) {
		LocalDate due = lmp.plusYears(1).minusMonths(3).plusDays(7);
		int back = (due.getDayOfWeek().getValue() - lmp.getDayOfWeek().getValue() + 7) % 7;
		return back >= 1 && back <= 4 ? due.minusDays(back) : due;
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
