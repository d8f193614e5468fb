/*
 * Drives two windows of one application through a LAN game in a fixed order, each test starting
 * from the state the one before left: A hosts, B finds and joins, both play a full match, chat,
 * answer replay requests, and A's finish picture is checked by colour. Touches run on each
 * window's GL thread, while play-screen fields such as mStateGame and mListItem are read directly,
 * and private ones through reflection.
 */
package galbeza.uet.Screens;

import static galbeza.uet.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.ScreenUtils;
import com.esotericsoftware.kryonet.Client;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Set;

import galbeza.uet.GameHarness;
import galbeza.uet.asserts.Assets;

/**
 * Two copies of the game in one application, one window each: A creates the LAN game, B finds it
 * and joins. The search broadcasts, so this class runs only inside the test network namespace
 * (lo and a veth pair holding 10.200.0.1 and 10.201.0.1, see .ci/test): anywhere else it is skipped.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class LanGameTest {
	static GameHarness a, b;

	@BeforeAll
	static void start() throws Exception {
		// vethOnly is cleared by any up, non-loopback interface not named veth, and testAddress is
		// set by one holding the host address; unless both hold, the class is skipped before any
		// window opens.
		boolean vethOnly = true, testAddress = false;
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (!n.isUp() || n.isLoopback()) continue;
			vethOnly &= n.getName().startsWith("veth");
			testAddress |= Collections.list(n.getInetAddresses()).contains(InetAddress.getByName("10.200.0.1"));
		}
		assumeTrue(vethOnly && testAddress, "not inside the test network namespace");
		a = GameHarness.start();
		b = a.openWindow();
	}

	static PlayScreenAbstract screen(GameHarness h) {
		return (PlayScreenAbstract) h.game.getScreen();
	}

	@Test
	@Order(1)
	void createStartsTheServerAndOpensItsBoard() throws Exception {
		a.run(() -> tap("create game"));
		assertTrue(a.game.getScreen() instanceof PlayScreenServerLAN);
		// A second bind from the test thread fails with BindException while A's server holds the
		// TCP and UDP ports; if the bind succeeded, the socket is closed again and assertThrows
		// fails.
		assertThrows(BindException.class, () -> new ServerSocket(Assets.TCPport).close());
		assertThrows(BindException.class, () -> new DatagramSocket(Assets.UDPport).close());
	}

	@Test
	@Order(2)
	void showGameFindsTheHostAndJoinsIt() throws Exception {
		b.run(() -> tap("show game"));
		// The list fills as answers to the broadcast arrive, so the tap waits for a row.
		b.waitUntil(() -> find(List.class, null).getItems().size > 0);
		// The server answers on both test addresses; the second row is tapped.
		String[] hosts = b.gl(() -> {
			List<?> list = find(List.class, null);
			// The list's local y grows upward, so its height minus one and a half item heights is
			// the middle of the second row.
			tap(list, 10, list.getHeight() - list.getItemHeight() * 3 / 2);
			// Joining and splitting on commas gives the addresses in row order, so hosts[1] is the
			// tapped row.
			return list.getItems().toString(",").split(",");
		});
		assertEquals(Set.of("10.200.0.1", "10.201.0.1"), Set.of(hosts));
		assertTrue(b.game.getScreen() instanceof PlayScreenClientLAN);
		java.lang.reflect.Field client = PlayScreenClientLAN.class.getDeclaredField("mClient");
		client.setAccessible(true);
		assertEquals(hosts[1], ((Client) client.get(screen(b))).getRemoteAddressTCP().getAddress().getHostAddress());
		// The server deals as soon as the client connects.
		waitFor(() -> screen(a).mStateGame == screen(a).PLAYING && screen(b).mStateGame == screen(b).PLAYING, 5000);
	}

	@Test
	@Order(3)
	void matchDealsWhenBothAreDoneAndEndsAfterTwentySevenItems() throws Exception {
		MatchPlay.play(a, b);
	}

	@Test
	@Order(4)
	void chatShowsTextAndFacesOnBothSides() throws Exception {
		for (String line : new String[] {"hello", "again"}) {
			b.run(() -> {
				find(TextField.class, null).setText(line);
				tap("Send");
			});
		}
		// A shows B's lines with a "[*]" prefix, while B shows its own bare; mChattingLine2 holds
		// the newest, mChattingLine1 the one before.
		waitFor(() -> "[*]again".equals(screen(a).mChattingLine2), 5000);
		assertEquals("[*]hello", screen(a).mChattingLine1);
		assertEquals("again", screen(b).mChattingLine2);

		// Send opens the face panel, and tapping its first image sends that face, which must set
		// mShowIcons on both screens.
		a.run(() -> tap("Send"));
		a.run(() -> tap(find(Image.class, null), 5, 5));
		java.lang.reflect.Field shown = PlayScreenAbstract.class.getDeclaredField("mShowIcons");
		shown.setAccessible(true);
		b.waitUntil(() -> shown.get(screen(b)) != null && shown.get(screen(a)) != null);
	}

	@Test
	@Order(5)
	void replayDeclinedDealsTheOtherSideNoNewMatch() throws Exception {
		MatchPlay.replay(a, b, "CANCLE");
		// The pause gives any deal packet time to arrive, so the checks below would see one.
		Thread.sleep(500);
		assertNotEquals(screen(b).PLAYING, screen(b).mStateGame, "no new turn dealt");
		assertEquals(27, screen(b).mListItem.size());
	}

	@Test
	@Order(6)
	void replayAskedByOneSideAndConfirmedStartsANewMatch() throws Exception {
		MatchPlay.replay(a, b, "OK");
		waitFor(() -> screen(a).mStateGame == screen(a).PLAYING && screen(b).mStateGame == screen(b).PLAYING
				&& screen(a).mListItem.isEmpty() && screen(b).mListItem.isEmpty(), 5000);
	}

	/** The green of the middle of the finished board: the winner picture is yellow, the loser's red. */
	private int finishedGreen(int me, int friend) throws Exception {
		// Forces A's screen to FINISH with the given scores, renders one frame on its GL thread
		// and reads the centre pixel; byte 1 of RGBA is green, masked to 0..255.
		return a.gl(() -> {
			PlayScreenAbstract s = screen(a);
			s.mStateGame = s.FINISH;
			s.mMyPoint = me;
			s.mFriendPoint = friend;
			a.game.render();
			return ScreenUtils.getFrameBufferPixels(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, 1, false)[1] & 0xff;
		});
	}

	@Test
	@Order(7)
	void onlyTheHigherScoreShowsTheWinner() throws Exception {
		// 30 to 20 must show the yellow picture, green above 128, while 20 to 30 and a 20-all draw
		// show the red one.
		assertTrue(finishedGreen(30, 20) > 128, "winner");
		assertTrue(finishedGreen(20, 30) < 128, "loser");
		assertTrue(finishedGreen(20, 20) < 128, "a draw is no win");
	}
}
