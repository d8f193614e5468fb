/*
 * An ImageButton subclass that only passes its style on to the parent.
 */
package galbeza.uet.buttons;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class Mybutton extends ImageButton {

	public Mybutton(ImageButtonStyle style) {
		super(style);
	}
}
