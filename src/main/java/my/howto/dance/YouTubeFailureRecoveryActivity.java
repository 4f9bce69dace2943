/*
 * The player hosts inherit a retry loop from here. onInitializationFailure opens the library's
 * dialog under RECOVERY_DIALOG_REQUEST, and when that request code comes back, onActivityResult
 * asks the subclass's provider to initialise again with this activity as listener. The new attempt
 * then ends either in the subclass's onInitializationSuccess or back in onInitializationFailure.
 */
package my.howto.dance;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import my.utils.DeveloperKey;

/**
 * Base of the screens that hold a player. When the player fails to initialise, an error the user
 * can fix shows the library's dialog and the player is initialised again on the way back; any
 * other error is shown in a toast.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	/**
	 * Links the dialog's activity start to its result; any value works as long as both methods use
	 * this constant.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			Toast.makeText(this, getString(R.string.player_error, errorReason.toString()),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, so a cancelled dialog also leads to another
		// initialise. A second failure returns through onInitializationFailure and may show the
		// dialog again.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Back from the error dialog: the user may have fixed the cause, so try again.
			getYouTubePlayerProvider().initialize(DeveloperKey.DEVELOPER_KEY, this);
		}
	}

	/**
	 * The provider (usually the player view) to initialise again after a recovery.
	 */
	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

}
