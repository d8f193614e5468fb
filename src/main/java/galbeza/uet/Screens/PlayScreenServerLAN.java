package galbeza.uet.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.util.Random;

import galbeza.uet.asserts.Assets;
import galbeza.uet.main.MainGame;
import galbeza.uet.packages.PacketMessageLAN;

public class PlayScreenServerLAN extends PlayScreenAbstract {
	private Random mRandom = new Random();
	private int mNumberOfPlayerDone = 0;
	private Server mServer;
	private int mNumberOfItem;// don gian tao ra 27 trang oi trong moi tran
								// preview

	public PlayScreenServerLAN(Server server, MainGame game) {
		super(game);
		mServer = server;
		mServer.addListener(new ServerListener());
		mNumberOfItem = 0;

	}

	@Override
	public void doneThisTurn() {

		caculatePoint();

		mNumberOfPlayerDone++;

		PacketMessageLAN pack = new PacketMessageLAN();
		pack.TYPE_MESSAGE = Assets.TYPE_DONE_TURN;
		pack.message = mName + " have done this turn";
		pack.point = mMyPoint;
		mServer.sendToAllTCP(pack);
		mStateGame=WAITING;
		mIsMoveItem=false;

		checkForCreateNewturn();// xem máy mình dc ko

	}

	public void createItemForNewTurn() {// goi khi het luot/ bat dau -- ok
		mNumberOfItem ++;
		if (mNumberOfItem <= 27) {
			// tao ra 3 quan ngau nhien
			PacketMessageLAN pack = new PacketMessageLAN();
			int p1 = mRandom.nextInt(4) + 6;
			int p2 = mRandom.nextInt(4) + 6;
			int p3 = mRandom.nextInt(4) + 6;
						
			pack.TYPE_MESSAGE = Assets.TYPE_NEW_TURN;
			pack.p1 = p1;
			pack.p2 = p2;
			pack.p3 = p3;
			
			addNewItem(p1, p2, p3);
			mServer.sendToAllTCP(pack);			
		}
	}

	public void checkForCreateNewturn() {

		if (mNumberOfPlayerDone > 1) {					
			if (mListItem.size()==27) {
				mStateGame=FINISH;				
				PacketMessageLAN packDOne = new PacketMessageLAN();
				packDOne.TYPE_MESSAGE = Assets.TYPE_DONE_GAME;
				packDOne.point = mMyPoint;				
				mServer.sendToAllTCP(packDOne);
				
				
			} else {
				
				createItemForNewTurn();
				mNumberOfPlayerDone = 0;
			}
		}
	}

	public void setServer(Server server) {

		mServer = server;
		mServer.addListener(new ServerListener());

	}

	@Override
	public void chatting(String text) {

		PacketMessageLAN pack = new PacketMessageLAN();
		pack.TYPE_MESSAGE = Assets.TYPE_CHATTING_TEXT;
		pack.message = "[" + mName + "]" + text;
		mServer.sendToAllTCP(pack);
	}

	private class ServerListener extends Listener {
		@Override
		public void connected(Connection connection) {
			super.connected(connection);

			createItemForNewTurn();// zo la tao ra ngay
		}

		@Override
		public void disconnected(Connection connection) {
			super.disconnected(connection);
		}

		@Override
		public void received(Connection connection, Object object) {
			super.received(connection, object);

			if (object instanceof PacketMessageLAN) {

				switch (((PacketMessageLAN) object).TYPE_MESSAGE) {
				case Assets.TYPE_CHATTING_TEXT:

					setTextChatting(((PacketMessageLAN) object).message);

					break;
				case Assets.TYPE_CHATTING_ICON:
					int pos = ((PacketMessageLAN) object).positionIcon;

					startShowThisIcons(new Sprite(mAssets.mListFaceIcons.get(pos)));
					break;
				case Assets.TYPE_DONE_TURN:

					final PacketMessageLAN done = (PacketMessageLAN) object;
					// On the render thread, where this side's own doneThisTurn counts too, so the
					// two can't both see two done and deal twice.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							int old = mFriendPoint;
							mFriendPoint = done.point;
							if (mFriendPoint - old > 0)
								showAddScore(mFriendPoint - old, FRIEND);

							// server nhan dc thong tin nguoi choi ket thuc luot,
							// can check ngay
							mNumberOfPlayerDone++;
							checkForCreateNewturn();// xem cả toi có xong không, xong thì
													// tạo luot moi
						}
					});

					break;
				case Assets.TYPE_PLAY_AGAIN:

					// On the render thread, which draws the stage that the dialog joins.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							mStateGame = WAITING;
							mDialogPlayAgain.show(mStage);
						}
					});
					break;

				case Assets.TYPE_CONFIRM_AGAIN:

					// A refusal ("no") of a replay leaves the client's match as it is.
					if (!"no".equals(((PacketMessageLAN) object).message)) {
						mNumberOfItem = 0;
						mNumberOfPlayerDone = 0;
						createItemForNewTurn();
					}

					break;

				}

			}

		}

		@Override
		public void idle(Connection connection) {
			super.idle(connection);
		}
	}

	@Override
	public void sendRequestReplay() {
		
		PacketMessageLAN request = new PacketMessageLAN();
		request.TYPE_MESSAGE = Assets.TYPE_PLAY_AGAIN;
		mServer.sendToAllTCP(request);
		initEmtryGame();
	}

	@Override
	public void sendConfirmRequest(Boolean object) {
		if (object) {
			initEmtryGame();
			mNumberOfItem=0;
			mNumberOfPlayerDone=0;
			createItemForNewTurn();//bat dau lai
		} else {
			PacketMessageLAN request = new PacketMessageLAN();
			request.TYPE_MESSAGE = Assets.TYPE_CONFIRM_AGAIN;
			request.message = "no";
			mServer.sendToAllTCP(request);
			
		}
	}

	@Override
	public void chatting(int position) {
		PacketMessageLAN pack = new PacketMessageLAN();
		pack.TYPE_MESSAGE = Assets.TYPE_CHATTING_ICON;
		pack.positionIcon=position;
		mServer.sendToAllTCP(pack);
		
	}
}
