package galbeza.uet.Screens;

import static galbeza.uet.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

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

	/** Plays a match; on each turn, the king places first or last. */
	private void playMatch(boolean kingFirst) throws Exception {
		// a goes first when its kingship matches kingFirst, else b; with exactly one king,
		// playMatch(true) lets the king drop first.
		GameHarness first = sa.isKing() == kingFirst ? a : b;
		MatchPlay.play(first, first == a ? b : a);
	}

	@Test
	@Order(1)
	void quickGamePairsTwoCopiesAndOneKingDealsToBoth() throws Exception {
		a.run(() -> tap("online game"));
		b.run(() -> tap("online game"));
		sa = (PlayScreenOnlineHost) a.game.getScreen();
		sb = (PlayScreenOnlineHost) b.game.getScreen();
		waitFor(() -> sa.mStateGame == sa.PLAYING && sb.mStateGame == sb.PLAYING, 10000);
		// The waiting side draws the king and sends it, so differing flags show both sides took
		// the same draw.
		assertNotEquals(sa.isKing(), sb.isKing(), "exactly one king");
	}

	@Test
	@Order(2)
	void matchEndsAfterTwentySevenItemsOnBothSides() throws Exception {
		playMatch(false);
		for (int i = 0; i < 27; i++) {
			// Equal values in order show the king's deal reached the other side intact; bottom
			// values must lie in 6..9.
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
		// Unlike the LAN screens, both sides show the text bare in mChattingLine2.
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
		MatchPlay.replay(king, other, "OK");
		waitFor(() -> sa.mStateGame == sa.PLAYING && sb.mStateGame == sb.PLAYING
				&& sa.mListItem.isEmpty() && sb.mListItem.isEmpty(), 5000);
	}

	@Test
	@Order(5)
	void newMatchEndsAfterTwentySevenItemsWhenTheKingPlacesFirst() throws Exception {
		playMatch(true);
	}

	@Test
	@Order(6)
	void replayDeclinedDealsTheOtherSideNoNewMatch() throws Exception {
		GameHarness king = sa.isKing() ? a : b, other = king == a ? b : a;
		PlayScreenOnlineHost so = other == a ? sa : sb;
		MatchPlay.replay(king, other, "CANCLE");
		Thread.sleep(500);
		// so is the answering side's screen: after the decline it keeps its 27 items and is dealt
		// no turn.
		assertNotEquals(so.PLAYING, so.mStateGame, "no new turn dealt");
		assertEquals(27, so.mListItem.size());
	}
}
