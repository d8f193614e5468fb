/*
 * Serializable form of the LAN message, with an added king position (-1 when unset) and a replay
 * flag.
 */
package galbeza.uet.packages;

import java.io.Serializable;

public class PacketMessageOnline implements Serializable{
	/**
	 * A fixed UID keeps serialized data readable across builds as long as this value does not
	 * change.
	 */
	private static final long serialVersionUID = 9047660288598921803L;
	public int TYPE_MESSAGE = -1;
	public int positionIcon = -1;
	public String message = "nomessage";
	public String name = "-----";
	public int point = 0;
	public int p1;
	public int p2;
	public int p3;
    public int mPositionKing = -1;
    public Boolean isAgain = false;

	public PacketMessageOnline() {

	}
}
