/*
 * Runs the client side of a two-player LAN match over a KryoNet Client. The constructor registers
 * a listener and connects to the given host. Each local action (ending a turn, chat text or icon,
 * asking for or answering a replay) is sent over TCP as a PacketMessageLAN. ClientListener handles
 * incoming packets by their type: it updates the opponent's score, shows chat, adds the three
 * items of a new deal, opens the replay dialog or ends the game. Items are only added here when a
 * TYPE_NEW_TURN packet arrives.
 */
package galbeza.uet.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;

import galbeza.uet.asserts.Assets;
import galbeza.uet.main.MainGame;
import galbeza.uet.packages.PacketMessageLAN;

public class PlayScreenClientLAN extends PlayScreenAbstract {
	
	private Client mClient;

	public PlayScreenClientLAN(Client client, String host, MainGame game) {
		super(game);
		mClient=client;
		// The listener is registered before connect(), so packets that arrive while connecting are
		// handled.
		mClient.addListener(new ClientListener());
		try{
			// connect() blocks for up to Assets.TIMEOUT. An IOException is only logged, and
			// construction still completes.
			mClient.connect(Assets.TIMEOUT, host, Assets.TCPport, Assets.UDPport);
		}catch(IOException e){
			Gdx.app.log("galbeza", "Connect bi loi.");
		}
		
	}
	@Override
	public void doneThisTurn() {
		// Moving stops and the score is computed before sending. The screen then stays WAITING
		// until the next deal arrives.
		mIsMoveItem=false;
    	caculatePoint();
    	
    	mStateGame = WAITING;
    	
    	PacketMessageLAN pack = new PacketMessageLAN();
    	pack.TYPE_MESSAGE = Assets.TYPE_DONE_TURN;
    	pack.message="["+mName+"] have done this turn";
    	// The total score is sent, not the gain. The receiver works out the gain by difference.
    	pack.point = mMyPoint;
		 mClient.sendTCP(pack);		
	}
	
	/**
	 * pack is final so the posted Runnable can read its p1, p2 and p3, which are the three item
	 * kinds to add.
	 */
	public void haveNewTurn(final PacketMessageLAN pack){//nhận items từ máy khác tạo lên màn mới
		// On the render thread: the first deal can arrive while connect() still runs, before show()
		// resets the state, and would be lost.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				addNewItem(pack.p1, pack.p2, pack.p3);
			}
		});
		
	}
	@Override
	public void chatting(String text){		
		PacketMessageLAN pack = new PacketMessageLAN();
		pack.TYPE_MESSAGE = Assets.TYPE_CHATTING_TEXT;
		// There is no separator between the bracketed name and the text: the name An with hi gives
		// "[An]hi".
		pack.message="["+mName+"]"+text;
		mClient.sendTCP(pack);
	}
	
	/**
	 * Each call adds one more ClientListener. A client that already has one from the constructor
	 * then handles each packet once per listener.
	 */
	public void setClient(Client client){

		mClient=client;
		client.addListener(new ClientListener());		
	}
	@Override
	public void sendRequestReplay() {
		PacketMessageLAN request = new PacketMessageLAN();
		request.TYPE_MESSAGE = Assets.TYPE_PLAY_AGAIN;
		mClient.sendTCP(request);
		// The request is sent first, and then the local board is emptied.
		initEmtryGame();		
	}
	@Override
	public void sendConfirmRequest(Boolean object) {
		PacketMessageLAN request = new PacketMessageLAN();
		// Both answers use TYPE_CONFIRM_AGAIN. Only "ok" empties the local board. The server side
		// treats anything other than "no" as acceptance and deals again.
		if(object){
			request.TYPE_MESSAGE = Assets.TYPE_CONFIRM_AGAIN;
			request.message="ok";
			mClient.sendTCP(request);
			initEmtryGame();
		}else {
			request.TYPE_MESSAGE = Assets.TYPE_CONFIRM_AGAIN;
			request.message="no";
			mClient.sendTCP(request);
		}
	}
	@Override
	public void chatting(int position) {
		PacketMessageLAN pack = new PacketMessageLAN();
		pack.TYPE_MESSAGE = Assets.TYPE_CHATTING_ICON;
		pack.positionIcon= position;
		
		mClient.sendTCP(pack);
		
	}
	/**
	 * KryoNet calls these methods on its connection thread, so the cases that touch the render
	 * state post their work to Gdx.app.
	 */
	private class ClientListener extends Listener{

		@Override
		public void disconnected(Connection connection) {
			super.disconnected(connection);
		}
		@Override
		public void connected(Connection connection) {
			super.connected(connection);
			
		}
		@Override
		public void received(Connection connection, Object object) {
			super.received(connection, object);
			
			// Objects of any other class, and message types with no case, are ignored.
			if(object instanceof PacketMessageLAN){
				
				switch(((PacketMessageLAN)object).TYPE_MESSAGE){
				case Assets.TYPE_CHATTING_TEXT:
					
					setTextChatting(((PacketMessageLAN)object).message);
					break;
				case Assets.TYPE_CHATTING_ICON:
					// pos is an index into mListFaceIcons, as sent by chatting(int) on the other
					// side.
					int pos = ((PacketMessageLAN)object).positionIcon;
				
					startShowThisIcons(
							new Sprite(mAssets.mListFaceIcons.get(pos)));
					
					break;
				case Assets.TYPE_NEW_TURN:
					
					haveNewTurn((PacketMessageLAN)object);//packet kieu nay chua p1 p2 p3
					
					break;
				case Assets.TYPE_DONE_TURN:
					
					// The packet holds the opponent's total, so the gain is new minus old. For
					// example, 10 then 14 shows +4, while an equal or lower total shows nothing.
					int old = mFriendPoint;
					mFriendPoint=((PacketMessageLAN)object).point;
					if(mFriendPoint-old>0)showAddScore(mFriendPoint-old, FRIEND);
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
				case Assets.TYPE_DONE_GAME:
					mStateGame = FINISH;
					break;
					
				}
			}
			
		}
		@Override
		public void idle(Connection connection) {
			super.idle(connection);
		}
	}

	

}
