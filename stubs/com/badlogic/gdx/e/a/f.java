// Stand-in for libgdx's scene2d InputEvent.Type (obfuscated name e.a.f).
package com.badlogic.gdx.e.a;

public enum f {
	touchDown
}
