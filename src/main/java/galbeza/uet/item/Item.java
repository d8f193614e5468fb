package galbeza.uet.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * One dealt piece: three stacked values, x at the bottom, y in the middle and z at the top, and
 * the position of its bottom-left corner.
 */
public class Item {
	// A new item waits where the player can grab it, the spot a refused drop sends it back to.
	private static final float START_X = 10, START_Y = 120;

	private Vector3 mValues;
	private Vector2 mPosition;

	public Item(int x, int y, int z) {
		mValues = new Vector3(x, y, z);
		mPosition = new Vector2(START_X, START_Y);
	}

	public Vector3 getValues() {
		return mValues;
	}

	public Vector2 getPosition() {
		return mPosition;
	}

	public void setPosition(float x, float y) {
		mPosition.set(x, y);
	}
}
