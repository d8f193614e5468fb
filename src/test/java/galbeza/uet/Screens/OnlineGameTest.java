package galbeza.uet.Screens;

import static galbeza.uet.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import galbeza.uet.GameHarness;

/**
 * Two copies of the game in one application, one window each, paired by "online game" through
 * their Play Games stand-ins over loopback.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class OnlineGameTest {
	static GameHarness a, b;
	static PlayScreenOnlineHost sa, sb;

	@BeforeAll
	static void start() throws Exception {
		a = GameHarness.start();
		b = a.openWindow();
	}

	/** Plays 27 turns; on each, the king places first or last. */
	private void playMatch(boolean kingFirst) throws Exception {
		GameHarness first = sa.isKing() == kingFirst ? a : b, second = first == a ? b : a;
		for (int i = 0; i < 27; i++) {
			final int col = i % 9, slot = i / 9, placed = i + 1;
			waitFor(() -> sa.mStateGame == sa.PLAYING && sb.mStateGame == sb.PLAYING, 5000);
			first.run(() -> dropOn(col, slot));
			if (i == 0) {
				Thread.sleep(200);
				assertEquals(0, ((PlayScreenAbstract) second.game.getScreen()).mListItem.size(), "no deal until both are done");
			}
			second.run(() -> dropOn(8 - col, slot));
			waitFor(() -> sa.mListItem.size() == placed && sb.mListItem.size() == placed
					&& sa.mFriendPoint == sb.mMyPoint && sb.mFriendPoint == sa.mMyPoint, 5000);
		}
		waitFor(() -> sa.mStateGame == sa.FINISH && sb.mStateGame == sb.FINISH, 5000);
		Thread.sleep(200);
		assertEquals(27, sa.mListItem.size());
		assertEquals(27, sb.mListItem.size());
	}

	@Test
	@Order(1)
	void quickGamePairsTwoCopiesAndOneKingDealsToBoth() throws Exception {
		a.run(() -> tap("online game"));
		b.run(() -> tap("online game"));
		sa = (PlayScreenOnlineHost) a.game.getScreen();
		sb = (PlayScreenOnlineHost) b.game.getScreen();
		waitFor(() -> sa.mStateGame == sa.PLAYING && sb.mStateGame == sb.PLAYING, 10000);
		assertNotEquals(sa.isKing(), sb.isKing(), "exactly one king");
	}

	@Test
	@Order(2)
	void matchEndsAfterTwentySevenItemsOnBothSides() throws Exception {
		playMatch(false);
		for (int i = 0; i < 27; i++) {
			assertEquals(sa.mListItem.get(i).getValues(), sb.mListItem.get(i).getValues(), "the same deal");
			float v = sa.mListItem.get(i).getValues().x;
			assertTrue(v >= 6 && v <= 9, "value " + v);
		}
	}

	@Test
	@Order(3)
	void chatShowsTextAndFacesOnBothSides() throws Exception {
		b.run(() -> {
			find(TextField.class, null).setText("hello");
			tap("Send");
		});
		waitFor(() -> "hello".equals(sa.mChattingLine2) && "hello".equals(sb.mChattingLine2), 5000);

		a.run(() -> tap("Send"));
		a.run(() -> tap(find(Image.class, null), 5, 5));
		java.lang.reflect.Field shown = PlayScreenAbstract.class.getDeclaredField("mShowIcons");
		shown.setAccessible(true);
		b.waitUntil(() -> shown.get(sb) != null);
	}

	@Test
	@Order(4)
	void replayAskedByTheKingAndConfirmedStartsANewMatch() throws Exception {
		GameHarness king = sa.isKing() ? a : b, other = king == a ? b : a;
		king.run(() -> tap("Replay"));
		other.waitUntil(() -> find(Dialog.class, null) != null);
		other.run(() -> tap("OK"));
		waitFor(() -> sa.mStateGame == sa.PLAYING && sb.mStateGame == sb.PLAYING
				&& sa.mListItem.isEmpty() && sb.mListItem.isEmpty(), 5000);
	}

	@Test
	@Order(5)
	void newMatchEndsAfterTwentySevenItemsWhenTheKingPlacesFirst() throws Exception {
		playMatch(true);
	}
}
