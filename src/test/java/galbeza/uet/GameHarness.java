package galbeza.uet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import galbeza.uet.googleservices.PlayGamesStandIn;
import galbeza.uet.main.MainGame;

/**
 * Runs the game as the launcher does, in a real window (under Xvfb), and acts on it on its GL
 * thread the way a player's touches and keys arrive: through the window's input processor.
 */
public class GameHarness {
	public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
	public static Thread appThread;

	public final PlayGamesStandIn service = new PlayGamesStandIn();
	public final MainGame game = new MainGame(service);
	private Lwjgl3Window window;

	/** Starts the application with its first window. */
	public static GameHarness start() throws Exception {
		final GameHarness h = new GameHarness();
		appThread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(720, 1280);
			new Lwjgl3Application(h.game, config);
		});
		appThread.start();
		waitFor(() -> h.game.getScreen() != null, 20000);
		CompletableFuture<Lwjgl3Window> found = new CompletableFuture<Lwjgl3Window>();
		Gdx.app.postRunnable(() -> {
			Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
				@Override
				public void log(String tag, String message) {
					LOG.add(tag + ": " + message);
					super.log(tag, message);
				}
			});
			found.complete(((Lwjgl3Graphics) Gdx.graphics).getWindow());
		});
		h.window = found.get(10, TimeUnit.SECONDS);
		return h;
	}

	/** Opens another window with its own game in the running application. */
	public GameHarness openWindow() throws Exception {
		final GameHarness h = new GameHarness();
		h.window = gl(() -> ((Lwjgl3Application) Gdx.app).newWindow(h.game, new Lwjgl3WindowConfiguration() {{
			setWindowedMode(720, 1280);
		}}));
		waitFor(() -> h.game.getScreen() != null, 20000);
		return h;
	}

	/** Runs the call on this window's GL thread, with its input and graphics current. */
	public <T> T gl(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Runnable r = () -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		};
		window.postRunnable(r);
		return result.get(20, TimeUnit.SECONDS);
	}

	public void run(Runnable action) throws Exception {
		gl(() -> {
			action.run();
			return null;
		});
	}

	/** Waits until the check, run on this window's GL thread, holds. */
	public void waitUntil(Callable<Boolean> check) throws InterruptedException {
		waitFor(() -> {
			try {
				return gl(check);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000);
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(50);
		}
	}

	public static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** The current screen's stage: the last processor of its multiplexer. */
	public static Stage stage() {
		InputMultiplexer m = (InputMultiplexer) input();
		return (Stage) m.getProcessors().peek();
	}

	public static <A extends Actor> A find(Class<A> type, String text) {
		return find(stage().getRoot(), type, text);
	}

	private static <A extends Actor> A find(Group group, Class<A> type, String text) {
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a) && (text == null || (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)))) {
				return type.cast(a);
			}
			if (a instanceof Group) {
				A inner = find((Group) a, type, text);
				if (inner != null) return inner;
			}
		}
		return null;
	}

	/** Touches the middle of the actor, as a tap of the finger. */
	public static void tap(Actor actor, float x, float y) {
		Vector2 p = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
		input().touchDown((int) p.x, (int) p.y, 0, 0);
		input().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	public static void tap(String button) {
		TextButton b = find(TextButton.class, button);
		if (b == null) throw new AssertionError("no button " + button);
		tap(b, b.getWidth() / 2, b.getHeight() / 2);
	}

	/** A drag in world coordinates (y up), from press to release. */
	public static void drag(float fromX, float fromY, float toX, float toY) {
		int h = Gdx.graphics.getHeight();
		input().touchDown((int) fromX, (int) (h - fromY), 0, 0);
		input().touchDragged((int) toX, (int) (h - toY), 0);
		input().touchUp((int) toX, (int) (h - toY), 0, 0);
	}

	/** The side of a board cell, as the play screens size it. */
	public static int unit() {
		return (Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) - 100) / 9;
	}

	/** Drags the item waiting at its start spot onto the slot, bottom cell at (col, 3 * slot). */
	public static void dropOn(int col, int slot) {
		int u = unit();
		float boardX = Gdx.graphics.getWidth() - 50 - u * 9, boardY = Gdx.graphics.getHeight() - 50 - u * 9;
		drag(20, 130, boardX + u * col + 10, boardY + u * slot * 3 + 10);
	}

	public static boolean logHas(String part) {
		synchronized (LOG) {
			for (String line : LOG) if (line.contains(part)) return true;
		}
		return false;
	}
}
