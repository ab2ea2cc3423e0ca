/*
 * Robolectric tests of the entry flow: the launcher intent, the home buttons, the exit prompt that
 * back opens with its Yes, No and back paths, and the prompt started with isExit false.
 */
package com.pridara.rk.suit.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pridara.rk.suit.frameClasses.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void launcherStartsHomeWhoseButtonsOpenEachScreen() {
		// The manifest's application class is Global.
		assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pridara.rk.suit.frame");
		// The package's launcher intent resolves to HomeActivity.
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

		Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		int[] buttons = { R.id.mCamera, R.id.mGallery, R.id.mCollection };
		Class<?>[] screens = { CameraActivity.class, GalleryImageActivity.class, CollectionsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the one
			// its button started.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backOpensTheExitPromptWhoseYesLeavesAndNoComesHome() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.onBackPressed();
		Intent exit = shadowOf(home).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		assertTrue(home.isFinishing());

		// Each answer gets its own ExitActivity built from the same intent that home started, so
		// none sees another's state.
		ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		yes.findViewById(R.id.btnYes).performClick();
		assertTrue(yes.isFinishing());
		// Yes closes the prompt and starts nothing.
		assertNull(shadowOf(yes).getNextStartedActivity());

		ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		no.findViewById(R.id.btnNo).performClick();
		// No starts HomeActivity again; home had finished itself when back was pressed.
		assertEquals(HomeActivity.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
		assertTrue(no.isFinishing());

		ExitActivity back = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
		// Runs what the prompt posted to the main looper while opening, before back is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		back.onBackPressed();
		assertTrue(back.isFinishing());
	}

	@Test
	public void withoutExitOnlyTheAdPartShowsAndBackCloses() {
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExitActivity.class).putExtra("isExit", false)).setup().get();
		assertEquals(View.GONE, exit.findViewById(R.id.textView1).getVisibility());
		// With isExit false, both the prompt text and the Yes/No row are hidden.
		assertEquals(View.GONE, exit.findViewById(R.id.btnLayout).getVisibility());
		exit.onBackPressed();
		assertTrue(exit.isFinishing());
	}
}
