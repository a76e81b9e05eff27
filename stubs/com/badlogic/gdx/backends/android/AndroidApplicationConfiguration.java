// Stand-in for libgdx's Android backend AndroidApplicationConfiguration: the one setting the game writes.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public boolean useGL20;
}
