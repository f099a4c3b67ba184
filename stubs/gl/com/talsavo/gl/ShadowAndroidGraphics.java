// Stand-in for the parts of libGDX's AndroidGraphics that need a device's EGL: a Robolectric shadow.
// checkGL20 answers that GL 2.0 is there, and destroy plays the GL thread's last frame itself, where
// the real one would wait for a GL thread that never draws on a JVM.
package com.talsavo.gl;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@RealObject
	private AndroidGraphics real;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
		if (ReflectionHelpers.<Boolean>getField(real, "created")) {
			ReflectionHelpers.setField(real, "running", false);
			ReflectionHelpers.setField(real, "destroy", true);
			real.onDrawFrame((GL10) GLStandIn.GL);
		}
	}
}
