package galbeza.uet.Screens;

import static galbeza.uet.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import galbeza.uet.GameHarness;
import galbeza.uet.item.Item;

/** The menu, the single game, the leader board and Back, from the launcher's start. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class SingleGameTest {
	static GameHarness app;

	@BeforeAll
	static void start() throws Exception {
		app = GameHarness.start();
	}

	/** Opens a fresh single board from wherever the game is. */
	private PlayScreenSingle freshSingle() throws Exception {
		return app.gl(() -> {
			// Goes through the menu only when the current screen is not a single board; Replay
			// then clears items and score.
			if (!(app.game.getScreen() instanceof PlayScreenSingle)) {
				app.game.backToWelcome();
				tap("single Game");
			}
			tap("Replay");
			return (PlayScreenSingle) app.game.getScreen();
		});
	}

	private int place(PlayScreenSingle s, int col, int slot, int x, int y, int z) throws Exception {
		return app.gl(() -> {
			// The new item waits at its start spot, where dropOn's drag begins; the result is the
			// score after the drop.
			s.addNewItem(x, y, z);
			dropOn(col, slot);
			return s.mMyPoint;
		});
	}

	@Test
	@Order(1)
	void startOpensTheMenu() throws Exception {
		assertTrue(app.gl(() -> app.game.getScreen() instanceof MenuScreen));
		for (String b : new String[] {"create game", "show game", "single Game", "online game", "leader board"}) {
			assertTrue(app.gl(() -> find(com.badlogic.gdx.scenes.scene2d.ui.TextButton.class, b).isVisible()), b);
		}
	}

	@Test
	@Order(2)
	void singleGamePlaysTwentySevenItemsThenReplays() throws Exception {
		PlayScreenSingle s = app.gl(() -> {
			tap("single Game");
			return (PlayScreenSingle) app.game.getScreen();
		});
		// The first touch deals; each accepted drop deals the next.
		app.run(() -> input().touchDown(400, 400, 0, 0));
		// The list grows by one per drop, and nine columns times three slots fill the board with
		// 27.
		for (int i = 0; i < 27; i++) {
			final int col = i % 9, slot = i / 9;
			assertEquals(i + 1, (int) app.gl(() -> {
				dropOn(col, slot);
				return s.mListItem.size();
			}));
		}
		for (Item item : s.mListItem) {
			for (float v : new float[] {item.getValues().x, item.getValues().y, item.getValues().z}) {
				assertTrue(v >= 7 && v <= 9, "value " + v);
			}
		}
		int score = app.gl(() -> s.mMyPoint);
		assertTrue(logHas("score submitted: " + score));

		app.run(() -> tap("Replay"));
		// A sum of zero means both the item list and the score were reset.
		assertEquals(0, (int) app.gl(() -> s.mListItem.size() + s.mMyPoint));
		// Replay deals at once: this drop lands without the touch the first game needed.
		app.run(() -> dropOn(4, 1));
		assertEquals(1, (int) app.gl(() -> s.mListItem.size()));

		app.run(() -> tap("Send"));
		assertTrue(app.gl(() -> find(ScrollPane.class, null).isVisible()), "face panel");
		app.run(() -> tap(find(Image.class, null), 5, 5));
		assertFalse(app.gl(() -> find(ScrollPane.class, null).isVisible()), "a face closes the panel");
	}

	@Test
	@Order(3)
	void leaderBoardShowsTheScores() throws Exception {
		app.run(() -> {
			app.game.backToWelcome();
			tap("leader board");
		});
		assertTrue(logHas("leader board: ["));
	}

	@Test
	@Order(4)
	void runsInColumnsRowsAndDiagonalsScoreLengthTimesValue() throws Exception {
		PlayScreenSingle s = freshSingle();
		// An item's three values stack in one column, so 5, 5, 5 is a run of three: 3 × 5 = 15.
		assertEquals(15, place(s, 0, 0, 5, 5, 5), "column");
		s = freshSingle();
		place(s, 0, 0, 4, 1, 2);
		place(s, 1, 0, 4, 2, 3);
		// The bottom values 4, 4, 4 lie in one row: 3 × 4 = 12; the other rows hold no run.
		assertEquals(12, place(s, 2, 0, 4, 3, 1), "row");
		s = freshSingle();
		place(s, 0, 0, 1, 6, 6);
		// Column 0 reads 1, 6, 6, 6, 6, 2 upward, a run of four 6s: 4 × 6 = 24.
		assertEquals(24, place(s, 0, 1, 6, 6, 2), "run of four");
		s = freshSingle();
		place(s, 0, 0, 2, 5, 1);
		place(s, 1, 0, 3, 1, 5);
		// Cells (0,1), (1,2) and (2,3) hold 5, a three-cell diagonal: 3 × 5 = 15.
		assertEquals(15, place(s, 2, 1, 5, 2, 3), "short diagonal");
	}

	@Test
	@Order(5)
	void longDiagonalsScoreOnce() throws Exception {
		PlayScreenSingle s = freshSingle();
		place(s, 2, 0, 1, 2, 5);
		place(s, 3, 1, 5, 1, 2);
		// Cells (2,2), (3,3) and (4,4) hold 5 on the diagonal where column equals row; 15 means it
		// counts once.
		assertEquals(15, place(s, 4, 1, 3, 5, 4), "main diagonal");
		s = freshSingle();
		place(s, 6, 0, 1, 2, 5);
		place(s, 5, 1, 5, 1, 2);
		// Cells (6,2), (5,3) and (4,4), where column plus row is 8, likewise score 15.
		assertEquals(15, place(s, 4, 1, 3, 5, 4), "other long diagonal");
	}

	@Test
	@Order(6)
	void refusedDropsSendTheItemBackToItsStart() throws Exception {
		PlayScreenSingle s = freshSingle();
		app.run(() -> {
			// The first drop is accepted and deals the next item; dragging that one to 700, 200
			// ends off the board, so the count stays 1.
			dropOn(0, 0);
			drag(20, 130, 700, 200);
		});
		assertEquals(1, (int) app.gl(() -> s.mListItem.size()), "off the board");
		app.run(() -> dropOn(0, 0));
		assertEquals(1, (int) app.gl(() -> s.mListItem.size()), "onto a filled slot");
		app.run(() -> dropOn(1, 0));
		assertEquals(2, (int) app.gl(() -> s.mListItem.size()), "back at its start");
	}

	@Test
	@Order(7)
	void backReturnsToTheMenuThenExits() throws Exception {
		freshSingle();
		// Back on a play screen returns to the menu; Back on the menu ends the application, so its
		// thread must finish.
		app.run(() -> input().keyUp(Keys.BACK));
		assertTrue(app.gl(() -> app.game.getScreen() instanceof MenuScreen));
		app.run(() -> input().keyUp(Keys.BACK));
		appThread.join(20000);
		assertFalse(appThread.isAlive());
	}
}
