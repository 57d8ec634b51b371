package app.tormeren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.util.TormerenPreferences;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

	@Test
	public void signInStoresProfileAndOpensHome() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		assertEquals("Alice Anders", TormerenPreferences.getUserFullName());
		assertEquals("1", TormerenPreferences.getUserId());
		assertTrue(home.getWindow().getDecorView().findViewById(R.id.lvCubeFeedList).isShown());

		// A stored sign-in skips the form next time.
		LoginActivity again = startLogin();
		assertTrue(again.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
