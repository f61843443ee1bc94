package com.jalsavio.enfamama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Baby names: gender and surname, then a letter and a category, then the names saved. */
@RunWith(RobolectricTestRunner.class)
public class NameGeneratorTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		main = TestSupport.main("01/15/2026", 3);
	}

	@Test
	public void boyAndGirlNamesRunFromSurnameToSavedList() {
		// Paul is a boy's name, but not a popular one.
		BNGResult result = generate(next("Cruz"), R.id.btnP, R.id.linPopular);
		assertEquals(Arrays.asList("Parker Cruz", "Peter Cruz"), listed(result, R.id.listView1));
		tick(result, 0);
		tick(result, 1);
		result.findViewById(R.id.btnSave).performClick();
		assertEquals("SAVED", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.linGirl).performClick();
		result = generate(next("Cruz"), R.id.btnM, R.id.linBiblical);
		assertEquals(Arrays.asList("Maria Cruz", "Martha Cruz", "Mary Cruz", "Miriam Cruz"),
				listed(result, R.id.listView1));
		tick(result, 2);
		result.findViewById(R.id.btnSave).performClick();

		main.findViewById(R.id.btnSavedNames).performClick();
		assertEquals(Arrays.asList("Parker Cruz", "Peter Cruz", "Mary Cruz"),
				listed(TestSupport.started(main, SaveNamesListActivity.class), R.id.listSavedNames));
	}

	@Test
	public void nextWithoutSurnameAsksForItAndNothingIsSaved() {
		main.findViewById(R.id.btnNext).performClick();
		assertEquals("Please input your Surname", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.btnSavedNames).performClick();
		assertEquals(0, listed(TestSupport.started(main, SaveNamesListActivity.class), R.id.listSavedNames).size());
	}

	@Test
	public void generateAsksForLetterThenCategory() {
		BabyNameGenerator generator = next("Cruz");
		generator.findViewById(R.id.btnGenerate).performClick();
		assertEquals("Please select a Letter to starts with", ShadowToast.getTextOfLatestToast());
		generator.findViewById(R.id.btnA).performClick();
		generator.findViewById(R.id.btnGenerate).performClick();
		assertEquals("Please select a CATEGORY!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(generator).getNextStartedActivity());
	}

	@Test
	public void girlByRadioWithNoNamesForTheLetterGetsSorry() {
		main.findViewById(R.id.radioGirl).performClick();
		// Xavier is the only X name, and a boy's.
		BNGResult result = generate(next("Cruz"), R.id.btnX, R.id.linAllNames);
		assertNull(((ListView) result.findViewById(R.id.listView1)).getAdapter());
		ViewGroup container = (ViewGroup) result.findViewById(R.id.namegenContainer);
		assertEquals("Sorry no matches found!",
				((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString());
	}

	@Test
	public void saveWithNothingTickedAsksToSelectNames() {
		BNGResult result = generate(next("Cruz"), R.id.btnB, R.id.linCelebrity);
		assertEquals(Arrays.asList("Blake Cruz", "Brad Cruz", "Bryan Cruz"), listed(result, R.id.listView1));
		result.findViewById(R.id.btnSave).performClick();
		assertEquals("Select names to save",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void letterGridShowsACellPerText() {
		TextAdapter letters = new TextAdapter(main, new String[] { "A", "B" });
		assertEquals(2, letters.getCount());
		assertEquals("B", ((TextView) letters.getView(1, null, null)).getText().toString());
	}

	private BabyNameGenerator next(String surname) {
		((EditText) main.findViewById(R.id.editText1)).setText(surname);
		main.findViewById(R.id.btnNext).performClick();
		return TestSupport.started(main, BabyNameGenerator.class);
	}

	private BNGResult generate(BabyNameGenerator generator, int letter, int category) {
		generator.findViewById(letter).performClick();
		generator.findViewById(category).performClick();
		generator.findViewById(R.id.btnGenerate).performClick();
		return TestSupport.started(generator, BNGResult.class);
	}

	private static List<String> listed(Activity activity, int listId) {
		ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(adapter.getItem(i).toString());
		return names;
	}

	private static void tick(BNGResult result, int row) {
		((ListView) result.findViewById(R.id.listView1)).getChildAt(row).performClick();
	}
}
