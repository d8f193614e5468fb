/*
 * Shared by the LAN and online tests: play runs 27 turns, first drops and then second, waiting
 * after each turn until both item lists and the mirrored scores agree; replay makes one window ask
 * and the other answer its dialog.
 */
package galbeza.uet.Screens;

import static galbeza.uet.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import galbeza.uet.GameHarness;

/** Two-player steps: a match played to its end, and a replay asked and answered. */
final class MatchPlay {
	static void play(GameHarness first, GameHarness second) throws Exception {
		PlayScreenAbstract sf = (PlayScreenAbstract) first.game.getScreen(), ss = (PlayScreenAbstract) second.game.getScreen();
		for (int i = 0; i < 27; i++) {
			// Turn i goes to column i % 9 and slot i / 9, so turn 10 lands at column 1, slot 1,
			// and the second player mirrors it to column 8 - col.
			final int col = i % 9, slot = i / 9, placed = i + 1;
			waitFor(() -> sf.mStateGame == sf.PLAYING && ss.mStateGame == ss.PLAYING, 5000);
			first.run(() -> dropOn(col, slot));
			// Only on the first turn: once one side drops, it must be WAITING while the other has
			// placed nothing.
			if (i == 0) {
				Thread.sleep(300);
				assertEquals(sf.WAITING, sf.mStateGame, "no deal until both are done");
				assertEquals(0, ss.mListItem.size());
			}
			second.run(() -> dropOn(8 - col, slot));
			waitFor(() -> sf.mListItem.size() == placed && ss.mListItem.size() == placed
					&& sf.mFriendPoint == ss.mMyPoint && ss.mFriendPoint == sf.mMyPoint, 5000);
		}
		waitFor(() -> sf.mStateGame == sf.FINISH && ss.mStateGame == ss.FINISH, 5000);
		Thread.sleep(200);
		assertTrue(sf.mStateGame == sf.FINISH && ss.mStateGame == ss.FINISH, "no deal after the end");
	}

	/** asker taps Replay; answerer answers the dialog that it gets with the button answer. */
	static void replay(GameHarness asker, GameHarness answerer, String answer) throws Exception {
		asker.run(() -> tap("Replay"));
		answerer.waitUntil(() -> find(Dialog.class, null) != null);
		answerer.run(() -> tap(answer));
	}
}
