/*
 * Runs a two-player match through the game's Google Play Games service. Each outgoing
 * PacketMessageOnline is serialized with BytesUtil and sent to the other player, and incoming byte
 * arrays are decoded and handled by type in onRealTimeMessageReceived. mNumberOfPlayerDone counts
 * finished turns in the current round, both local and remote. Once it passes one, the side for
 * which isKing() holds either deals three random items or, with 27 items on the board, ends the
 * match. The room and connection callbacks do nothing.
 */
package galbeza.uet.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.IOException;
import java.util.Random;

import galbeza.uet.asserts.Assets;
import galbeza.uet.googleservices.GGServiceCallbackListener;
import galbeza.uet.main.MainGame;
import galbeza.uet.packages.BytesUtil;
import galbeza.uet.packages.PacketMessageOnline;

public class PlayScreenOnlineHost extends PlayScreenAbstract implements GGServiceCallbackListener{
	
	/**
	 * Finished turns this round, counting this side's and the opponent's. It is reset to 0 after a
	 * new deal or a replay.
	 */
	private int mNumberOfPlayerDone=0;
	private Random mRandom=new Random();	
	/**
	 * Deals made by this side. createItemForNewTurn checks the count before increasing it, so
	 * counts 0 through 27 all pass.
	 */
	private int mNumberOfItem;//don gian tao ra 27 trangoi trong moi tran preview
	
	public PlayScreenOnlineHost(MainGame game) {
		super(game);
		// Without the service, the screen still builds but receives no callbacks.
		if (mMainGame.getGGService() != null) {
			mMainGame.getGGService().setGGCallback(this);
		}else{
			Gdx.app.log("galbeza", "NUll point trong khoi tao Online");
		}
		
		mNumberOfItem=0;
			
	}
	@Override
	public void onInvitationReceived() {}

	@Override
	public void onInvitationRemoved() {}

	/**
	 * The text is appended to the first chat line with no separator.
	 */
	public void setStatus(String text){
		mChattingLine1+=text;
		
	}
	@Override
	public void onConnected() {
	}

	@Override
	public void onConnectionSuspended() {	}

	@Override
	public void onConnectionFailed() {	}

	@Override
	public void onConnectedToRoom() {	}

	@Override
	public void onLeftRoom() {	}

	@Override
	public void onDisconnectedFromRoom() {}

	@Override
	public void onRoomCreated() {	}

	@Override
	public void onRoomConnected() {	}

	@Override
	public void onJoinedRoom() {	}

	@Override
	public void onPeerDeclined() {	}

	@Override
	public void onPeerInvitedToRoom() {	}

	@Override
	public void onPeerJoined() {	}

	@Override
	public void onPeerLeft() {	}

	@Override
	public void onRoomAutoMatching() {	}

	@Override
	public void onRoomConnecting() {	}

	@Override
	public void onPeersConnected() {	}

	@Override
	public void onPeersDisconnected() {	}

	@Override
	public void onP2PConnected() {	}

	@Override
	public void onP2PDisconnected() {	}
	
	@Override
	public void onRealTimeMessageReceived(byte[] buffer) {//server nhận dc gói tin lun
		
		PacketMessageOnline pack = null;
		try {
			pack = (PacketMessageOnline) BytesUtil.toObject(buffer);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		// Each message type has its own branch, and unknown types are only logged.
		int type = pack.TYPE_MESSAGE;
		
		if(type==Assets.TYPE_CHATTING_ICON){
			
			int pos = pack.positionIcon;			
			startShowThisIcons(new Sprite(mAssets.mListFaceIcons.get(pos)));
				
		}else if(type==Assets.TYPE_CHATTING_TEXT){
			
				setTextChatting(pack.message);
				
		}else if(type==Assets.TYPE_DONE_GAME){
			mStateGame = FINISH;
			
			// The opponent's final total is read after FINISH is set. Only a positive gain is
			// shown.
			int old = mFriendPoint;
			mFriendPoint=pack.point;				
			if(mFriendPoint-old>0)showAddScore(mFriendPoint-old, FRIEND);
			
		}else if(type==Assets.TYPE_DONE_TURN){
					
			int old = mFriendPoint;
			mFriendPoint=pack.point;				
			if(mFriendPoint-old>0)showAddScore(mFriendPoint-old, FRIEND);
			
			// The remote turn counts toward the round, but only the king checks whether to deal or
			// finish.
			mNumberOfPlayerDone++;
			if(isKing())checkForCreateNewturn();
			
		}else if (type == Assets.TYPE_NEW_TURN) {
			
			// A deal that arrives after FINISH starts a replay, so the old board is emptied before
			// the items are added.
			if(mStateGame==FINISH)initEmtryGame();
			
			addNewItem(pack.p1, pack.p2, pack.p3);
			
		}else if(type==Assets.TYPE_PLAY_AGAIN){
			
			mStateGame = WAITING;
			mDialogPlayAgain.show(mStage);
			
		}else if(type==Assets.TYPE_CONFIRM_AGAIN){
			
			// A refusal ("no") of a replay leaves the other side's match as it is.
			if(!"no".equals(pack.message)){
				// Both counts are reset so the king's deal starts a fresh match of 27.
				mNumberOfItem=0;
				mNumberOfPlayerDone=0;
				if(isKing())createItemForNewTurn();
			}
			
		}else if(type==Assets.TYPE_BROATCAST_KING){
			// The king position from the packet is handed to the service, which decides isKing().
			mMainGame.getGGService().checkIsKing(pack.mPositionKing);
		} else {
			Gdx.app.log("galbeza", "Du lieu lay ve bi loi het roi - SERVER");
		}

	}
	
	@Override
	public void sendRequestReplay() {
		PacketMessageOnline request = new PacketMessageOnline();
		request.TYPE_MESSAGE = Assets.TYPE_PLAY_AGAIN;
		try {
			mMainGame.getGGService().sendForOtherPlayer(BytesUtil.toByteArray(request));
		}catch (IOException e) {
			e.printStackTrace();
		}	
		// As on LAN, the asking side empties its board now; its counts too, which a king deals by.
		initEmtryGame();
		mNumberOfItem=0;
		mNumberOfPlayerDone=0;
	}
	@Override
	public void sendConfirmRequest(Boolean object) {
		// An acceptance is not answered with a packet. The new deal from createItemForNewTurn
		// reaches the other side instead, and this side deals whatever isKing() returns.
		if(object){
				
			initEmtryGame();
			mNumberOfItem=0;
			mNumberOfPlayerDone=0;
			createItemForNewTurn();//bat dau lai
			
		}else {
			
			PacketMessageOnline request = new PacketMessageOnline();
			request.TYPE_MESSAGE = Assets.TYPE_CONFIRM_AGAIN;
			// A "no" is ignored by the receiver's TYPE_CONFIRM_AGAIN branch, so both matches stay
			// as they are.
			request.message="no";
			try {
				mMainGame.getGGService().sendForOtherPlayer(BytesUtil.toByteArray(request));
			}
			catch (IOException e) {
				e.printStackTrace();
			}		
		}
		
	}
	@Override
	public void doneThisTurn() {
		caculatePoint();
		// This side's turn is counted before the type is chosen. With 27 items and the opponent
		// already done, the count reaches 2 and TYPE_DONE_GAME is sent.
		mNumberOfPlayerDone++;
		
		PacketMessageOnline pack = new PacketMessageOnline();
		if(mListItem.size()==27&&mNumberOfPlayerDone==2){
			pack.TYPE_MESSAGE = Assets.TYPE_DONE_GAME;
		}else {
			pack.TYPE_MESSAGE = Assets.TYPE_DONE_TURN;
		}
		
		pack.message=mName+" have done this turn"; 
		pack.point = mMyPoint;
		try {
			mMainGame.getGGService().sendForOtherPlayer(BytesUtil.toByteArray(pack));
			
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		// The screen stays WAITING until the king's next deal arrives.
		mStateGame = WAITING;
		mIsMoveItem=false;
				
		if(isKing())checkForCreateNewturn();	//neu day la king 	
	}
	@Override
	public void chatting(String text){	

		PacketMessageOnline packText = new PacketMessageOnline();
		packText.TYPE_MESSAGE = Assets.TYPE_CHATTING_TEXT;
		// Unlike the LAN screens, the text goes out without the player's name.
		packText.message=text;
		try {
			mMainGame.getGGService().sendForOtherPlayer(BytesUtil.toByteArray(packText));
		}catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void chatting(int position){
		
		PacketMessageOnline packIcon = new PacketMessageOnline();
		packIcon.TYPE_MESSAGE = Assets.TYPE_CHATTING_ICON;
		packIcon.positionIcon=position;	
		try {
			mMainGame.getGGService().sendForOtherPlayer(BytesUtil.toByteArray(packIcon));
		}catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void startInitGame(){
		
		// Both sides empty their boards, but only the king deals the first turn.
		initEmtryGame();	
		if(isKing())createItemForNewTurn();		
	}
	
	public void checkForCreateNewturn(){
		
		// Both players must be done. At 2 with 27 items the match finishes, and with fewer items
		// the king deals.
		if(mNumberOfPlayerDone>1){
			if(mListItem.size()==27){
				
				mStateGame=FINISH;	
				// gui mess ket thuc tran
				PacketMessageOnline packDOne = new PacketMessageOnline();
				packDOne.TYPE_MESSAGE = Assets.TYPE_DONE_GAME;
				packDOne.point = mMyPoint;
				try {
					mMainGame.getGGService().sendForOtherPlayer(BytesUtil.toByteArray(packDOne));
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
			else {
				
				createItemForNewTurn();
				// The count is reset after dealing, ready for the next round.
				mNumberOfPlayerDone=0;
			}
		}
	}
	
	public void createItemForNewTurn(){//goi khi het luot/ bat dau -- ok
		
		if (mNumberOfItem <= 27) {
			// tao ra cac quan ran, nhung moi lan co 3 qua rang moc
			PacketMessageOnline pack = new PacketMessageOnline();
			// nextInt(4) gives 0 to 3, so each item kind is 6 to 9.
			int p1 = mRandom.nextInt(4) + 6;
			int p2 = mRandom.nextInt(4) + 6;
			int p3 = mRandom.nextInt(4) + 6;
			
			pack.TYPE_MESSAGE = Assets.TYPE_NEW_TURN;
			pack.p1 = p1;
			pack.p2 = p2;
			pack.p3 = p3;
			try {
				// A failed send is only printed, and the items are still added locally.
				mMainGame.getGGService().sendForOtherPlayer(BytesUtil.toByteArray(pack));
			}catch (IOException e) {
				e.printStackTrace();
			}
			addNewItem(pack.p1, pack.p2, pack.p3);
			mNumberOfItem++;
		}
	}
	@Override
	public void setKing(boolean b){
		super.setKing(b);
	}
}
