/*
 * Declares the events the platform side reports back to the game. These cover received message
 * bytes, room and peer changes, connection and invitation changes, a signal to start the game and
 * the king flag. An implementation is registered through GGService.setGGCallback.
 */
package galbeza.uet.googleservices;

public interface GGServiceCallbackListener {
	public void onRealTimeMessageReceived(byte[] buffer);
	public void onJoinedRoom();
    public void onLeftRoom();
    public void onRoomConnecting();
    public void onRoomAutoMatching();
    public void onPeerInvitedToRoom();
    public void onPeerDeclined();
    public void onPeerJoined();
    public void onPeerLeft();
	public void onConnectedToRoom();
	public void onDisconnectedFromRoom();
	public void onPeersConnected();
	public void onPeersDisconnected();
	public void onP2PConnected();
	public void onP2PDisconnected();
	public void onConnected();				
	public void onConnectionSuspended();
	public void onConnectionFailed();
	public void onInvitationReceived();					
	public void onInvitationRemoved();
	public void onRoomCreated();	
	public void onRoomConnected();
	public void startInitGame();
	public void setKing(boolean bool);
}
