// Stand-in for libgdx's scene2d Event (obfuscated name e.a.b_2): the state the project's Actor (a_2)
// reads and writes while it fires an event.
package com.badlogic.gdx.e.a;

public class b_2 {
	private g stage;
	private a_2 target, listenerActor;
	private boolean capture, bubbles = true, handled, stopped, cancelled;

	/** getStage() */
	public g h () {
		return stage;
	}

	/** setStage(stage) */
	public void a (g stage) {
		this.stage = stage;
	}

	/** setTarget(actor) */
	public void a (a_2 target) {
		this.target = target;
	}

	/** getTarget() */
	public a_2 c () {
		return target;
	}

	/** setListenerActor(actor) */
	public void b (a_2 listenerActor) {
		this.listenerActor = listenerActor;
	}

	/** setCapture(capture) */
	public void a (boolean capture) {
		this.capture = capture;
	}

	/** handle(): marks the event handled. */
	public void a () {
		handled = true;
	}

	/** getBubbles() */
	public boolean d () {
		return bubbles;
	}

	/** isStopped() */
	public boolean f () {
		return stopped;
	}

	/** isCancelled() */
	public boolean g () {
		return cancelled;
	}
}
