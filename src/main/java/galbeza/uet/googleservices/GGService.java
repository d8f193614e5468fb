/*
 * Declares the platform operations the game core calls: sign-in, achievements, scores, ads,
 * multiplayer matching and invites, sending bytes to other players, toasts and the king check.
 * Results come back through the listener given to setGGCallback.
 */
package galbeza.uet.googleservices;

public interface GGService {
	public boolean getSignedInGPGS() ;
	public void unlockAchievementGPGS(String str) ;
	public void loginGPGS() ;
	public void submitScoreGPGS(int score) ;
	public void logoutGPGS();
	public void getLeaderboardGPGS();
	public void getAchievementsGPGS();
	public void showAds(Boolean show);
	public void getQuickGame();
	public void inviteFriend();
	public void seeInviteFriend();
	public void accepInvite();
	public void sendForOtherPlayer(byte[] buffer);
	public void setGGCallback(GGServiceCallbackListener listener);
	public void makeToast(String str);
	public void checkIsKing(int positionKing);
}
