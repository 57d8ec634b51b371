/*
 * Declares an activity whose onCreate only runs the base setup and sets no content view.
 */
package app.tormeren.activity;

import android.app.Activity;
import android.os.Bundle;

public class CubeBoardActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
