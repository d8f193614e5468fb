package galbeza.uet.googleservices;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;

/**
 * STAND-IN for Google Play Games, which can't be had here: a signed-in local player whose scores
 * are kept in memory for this run; the leader board and toasts are log lines. Achievements, ads
 * and invitations only log.
 */
public class PlayGamesStandIn implements GGService {
	private static final String TAG = "playgames-standin";

	private final ArrayList<Integer> mScores = new ArrayList<Integer>();

	@Override
	public boolean getSignedInGPGS() {
		return true;
	}

	@Override
	public void loginGPGS() {
		log("login: the local player is always signed in");
	}

	@Override
	public void logoutGPGS() {
		log("logout: ignored");
	}

	@Override
	public synchronized void submitScoreGPGS(int score) {
		mScores.add(score);
		log("score submitted: " + score);
	}

	@Override
	public synchronized void getLeaderboardGPGS() {
		ArrayList<Integer> board = new ArrayList<Integer>(mScores);
		Collections.sort(board, Collections.reverseOrder());
		log("leader board: " + board);
	}

	@Override
	public void makeToast(String str) {
		log("toast: " + str);
	}

	@Override
	public void unlockAchievementGPGS(String str) {
		log("achievement: " + str);
	}

	@Override
	public void getAchievementsGPGS() {
		log("achievements: none");
	}

	@Override
	public void showAds(Boolean show) {
		log("ads: none");
	}

	@Override
	public void inviteFriend() {
		log("invite: not available");
	}

	@Override
	public void seeInviteFriend() {
		log("invitations: none");
	}

	@Override
	public void accepInvite() {
		log("invitations: none");
	}

	@Override
	public void getQuickGame() {
		log("quick game: not available");
	}

	@Override
	public void sendForOtherPlayer(byte[] buffer) {
		log("room: no other player");
	}

	@Override
	public void setGGCallback(GGServiceCallbackListener listener) {
	}

	@Override
	public void checkIsKing(int mNumberHighScore) {
	}

	private void log(String line) {
		Gdx.app.log(TAG, line);
	}
}
