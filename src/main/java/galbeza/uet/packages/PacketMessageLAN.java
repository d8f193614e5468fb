/*
 * A message made of plain fields; -1 and placeholder strings mark values that are not set.
 */
package galbeza.uet.packages;

public class PacketMessageLAN {
	public int TYPE_MESSAGE = -1;
	public int positionIcon = -1;
	public String message = "nomessage";
	public String name = "-----";
	public int point = 0;
	public int p1;
	public int p2;
	public int p3;
}
