/*
 * Covers the login screen: storing the profile, remembering the password or not, the checks the
 * form makes on the device, the server's refusal, and the forgot-password screen. Stored state is
 * read back through TormerenPreferences. A second startLogin shows what that state does to the
 * next launch: a remembered sign-in forwards straight to home; without one the form stays open
 * with the email filled in.
 */
package app.tormeren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.tormeren.AppTest;
import app.tormeren.R;
import app.tormeren.util.TormerenPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

	@Test
	public void signInStoresProfileAndOpensHome() {
		HomeActivity home = signIn("alice@example.com", "alice123");
		assertEquals("Alice Anders", TormerenPreferences.getUserFullName());
		assertEquals("1", TormerenPreferences.getUserId());
		assertEquals("Platform", TormerenPreferences.getUserProfile());
		assertTrue(home.findViewById(R.id.lvCubeFeedList).isShown());
		// The remembered password is kept only as a digest.
		assertEquals(64, TormerenPreferences.getPassword().length());
		assertFalse(TormerenPreferences.getPassword().contains("alice123"));

		// A stored sign-in skips the form next time.
		LoginActivity again = startLogin();
		assertTrue(again.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInWithoutRememberingOpensHomeAndAsksForThePasswordNextTime() {
		// BUTTON_NEGATIVE declines remembering the password, so home is built here from the intent
		// login started rather than by signIn.
		LoginActivity login = submitSignIn("bob@example.com", "bob12345", AlertDialog.BUTTON_NEGATIVE);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		waitIdle();
		assertTrue(home.findViewById(R.id.lvCubeFeedList).isShown());
		// Declining leaves no password stored, which is why the next launch keeps the form open.
		assertNull(TormerenPreferences.getPassword());

		LoginActivity again = startLogin();
		assertFalse(again.isFinishing());
		assertEquals("bob@example.com", text(again.getWindow().getDecorView(), R.id.eTxtLoginEmail));
	}

	@Test
	public void checksOnTheDeviceThenTheServersRefusal() {
		LoginActivity login = startLogin();
		View root = login.getWindow().getDecorView();

		click(root, R.id.btnLoginSubmit);
		assertEquals("Username/Password cannot be blank", message());

		type(login, R.id.eTxtLoginEmail, "alice.example.com");
		type(login, R.id.eTxtLoginPwd, "alice123");
		// Each later submit fixes only the field that failed the last check, so the messages show
		// the order of checks: blank fields, email form, password characters.
		click(root, R.id.btnLoginSubmit);
		assertEquals("Enter a valid Email", message());

		type(login, R.id.eTxtLoginEmail, "alice@example.com");
		type(login, R.id.eTxtLoginPwd, "1alice23");
		click(root, R.id.btnLoginSubmit);
		// Only the start of this message is fixed by the test.
		assertTrue(message().startsWith("Password can only contains"));

		type(login, R.id.eTxtLoginPwd, "alice999");
		click(root, R.id.btnLoginSubmit);
		// Only a well-formed pair reaches the server; its refusal starts no activity and stores no
		// user id.
		assertEquals("Invalid email or password", message());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(TormerenPreferences.getUserId());
	}

	@Test
	public void forgotPasswordSendsTheEmailAndShowsTheAnswer() {
		LoginActivity login = startLogin();
		click(login.getWindow().getDecorView(), R.id.txtLoginForgotPwd);
		Intent intent = shadowOf(login).getNextStartedActivity();
		ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
		View root = forgot.getWindow().getDecorView();

		type(forgot, R.id.eTxtForgotEmail, "bob@");
		click(root, R.id.btnForgotSubmit);
		assertEquals("Enter a valid Email", message());

		type(forgot, R.id.eTxtForgotEmail, "bob@example.com");
		click(root, R.id.btnForgotSubmit);
		assertEquals("Password reset instructions have been sent to bob@example.com", message());

		type(forgot, R.id.eTxtForgotEmail, "nobody@example.com");
		click(root, R.id.btnForgotSubmit);
		// An unknown email gets some other non-empty answer, whose wording is not checked.
		assertTrue(message().length() > 0);
		assertTrue(!message().startsWith("Password reset"));

		click(root, R.id.imbHeaderLeftBack);
		assertTrue(forgot.isFinishing());
	}
}
