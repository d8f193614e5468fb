package galbeza.uet.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import galbeza.uet.googleservices.PlayGamesStandIn;
import galbeza.uet.main.MainGame;

/**
 * Desktop start: one window in the phone's portrait shape the layout assumes, with the Play Games
 * stand-in as the game service.
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Maxtrix Board");
		config.setWindowedMode(720, 1280);
		new Lwjgl3Application(new MainGame(new PlayGamesStandIn()), config);
	}
}
