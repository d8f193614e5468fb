/*
 * Runs a solo game with no network. The first touch and each finished turn deal three random
 * items, up to 27 deals. After that, the score is submitted to the Google Play Games leaderboard
 * when the player is signed in. The chat and replay-confirm hooks do nothing.
 */
package galbeza.uet.Screens;

import java.util.Random;

import galbeza.uet.main.MainGame;

public class PlayScreenSingle extends PlayScreenAbstract {
	
	private int numberItem = 0;
	private Random mRandom=new Random();
	
	public PlayScreenSingle(MainGame game) {
		super(game);
			
	}
	@Override
	public void sendRequestReplay() {
		
		initEmtryGame();
		
		// Resetting the count lets the new match deal again.
		numberItem =0;
		createItemForNewTurn();
		
		
	}
	@Override
	public void sendConfirmRequest(Boolean object) {	
		
	}

	@Override
	public void doneThisTurn() {
		caculatePoint();		
		createItemForNewTurn();
	}
	@Override
	public void chatting(String text){
		
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The first touch outside PLAYING starts play and deals the first three items before the
		// touch is handled.
		if(mStateGame!=PLAYING){
			mStateGame=PLAYING;
			createItemForNewTurn();		
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}
	public void createItemForNewTurn(){//goi khi bat dau luot duoc tat ca
		
		// Once 27 deals are made, calls deal nothing and submit the score instead.
		if(numberItem>=27){
			
			if (mMainGame.getGGService() != null && mMainGame.getGGService().getSignedInGPGS()) {
				mMainGame.getGGService().submitScoreGPGS(mMyPoint);
				mMainGame.getGGService().getLeaderboardGPGS();
			}
			
		}else {
			
			// nextInt(3) gives 0 to 2, so each item kind is 7 to 9.
			int p1 =mRandom.nextInt(3)+7;
			int p2 =mRandom.nextInt(3)+7;
			int p3 =mRandom.nextInt(3)+7;
			numberItem++;			
			addNewItem(p1, p2, p3);			
			
		}
	}
	@Override
	public void chatting(int position){
		
	}
}
