package galbeza.uet.googleservices;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import galbeza.uet.asserts.Assets;
import galbeza.uet.packages.BytesUtil;
import galbeza.uet.packages.PacketMessageOnline;

/**
 * STAND-IN for Google Play Games, which can't be had here: a signed-in local player whose scores
 * are kept in memory for this run; the leader board and toasts are log lines. Achievements, ads
 * and invitations only log. The quick game is a plain room of two running copies of the game on
 * this machine: the first copy to ask waits on the room's address (system properties
 * playgames.room.host, default 127.0.0.1, and playgames.room.port, default 27961), the second
 * joins, and Kryonet carries the bytes between them.
 */
public class PlayGamesStandIn implements GGService {
	private static final String TAG = "playgames-standin";

	private static final String ROOM_HOST = System.getProperty("playgames.room.host", "127.0.0.1");
	private static final int ROOM_PORT = Integer.getInteger("playgames.room.port", 27961);

	private final ArrayList<Integer> mScores = new ArrayList<Integer>();
	private GGServiceCallbackListener mListener;
	/** The other player's end of the room, once paired. */
	private Connection mPeer;
	/** This player's place in the room: 0 for the copy that waited, 1 for the one that joined. */
	private int mPosition;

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
	public void submitScoreGPGS(int score) {
		mScores.add(score);
		log("score submitted: " + score);
	}

	@Override
	public void getLeaderboardGPGS() {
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
		// Room events reach the game on its render thread, one at a time, as its screen expects.
		Listener room = new Listener.QueuedListener(new Listener() {
			@Override
			public void connected(Connection connection) {
				mPeer = connection;
				if (mPosition == 0) pickKing();
			}

			@Override
			public void received(Connection connection, Object object) {
				if (object instanceof byte[]) mListener.onRealTimeMessageReceived((byte[]) object);
			}
		}) {
			@Override
			protected void queue(Runnable runnable) {
				Gdx.app.postRunnable(runnable);
			}
		};
		Server server = new Server();
		server.getKryo().register(byte[].class);
		server.addListener(room);
		try {
			server.bind(new InetSocketAddress(ROOM_HOST, ROOM_PORT), null);
			server.start();
			mPosition = 0;
			log("quick game: waiting for a player on " + ROOM_HOST + ":" + ROOM_PORT);
		} catch (IOException taken) {
			server.close();
			Client client = new Client();
			client.getKryo().register(byte[].class);
			client.addListener(room);
			client.start();
			mPosition = 1;
			try {
				client.connect(5000, ROOM_HOST, ROOM_PORT);
				log("quick game: joined " + ROOM_HOST + ":" + ROOM_PORT);
			} catch (IOException e) {
				log("quick game: no room at " + ROOM_HOST + ":" + ROOM_PORT + ": " + e.getMessage());
			}
		}
	}

	/** The waiting copy draws the king and tells the other. */
	private void pickKing() {
		PacketMessageOnline pack = new PacketMessageOnline();
		pack.TYPE_MESSAGE = Assets.TYPE_BROATCAST_KING;
		pack.mPositionKing = new Random().nextInt(2);
		try {
			sendForOtherPlayer(BytesUtil.toByteArray(pack));
		} catch (IOException e) {
			log("room: " + e.getMessage());
		}
		checkIsKing(pack.mPositionKing);
	}

	@Override
	public void sendForOtherPlayer(byte[] buffer) {
		if (mPeer != null) mPeer.sendTCP(buffer);
		else log("room: no other player");
	}

	@Override
	public void setGGCallback(GGServiceCallbackListener listener) {
		mListener = listener;
	}

	@Override
	public void checkIsKing(int positionKing) {
		mListener.setKing(positionKing == mPosition);
		mListener.startInitGame();
	}

	private void log(String line) {
		Gdx.app.log(TAG, line);
	}
}
