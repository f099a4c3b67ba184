// Stand-in for the device's GPU, which a JVM does not have: a GL20 and GL10 that draws nothing.
// Its int calls answer 1 and write 1 into an IntBuffer argument, so names are handed out and
// shaders count as compiled and linked; the real libGDX runs on top of it.
package com.talsavo.gl;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn {
	public static final GL20 GL = (GL20) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
			new Class<?>[] { GL20.class, GL10.class }, (proxy, method, args) -> {
				for (Object arg : args == null ? new Object[0] : args) {
					if (arg instanceof IntBuffer && ((IntBuffer) arg).remaining() > 0) {
						((IntBuffer) arg).put(((IntBuffer) arg).position(), 1);
					}
				}
				Class<?> type = method.getReturnType();
				if (type == int.class) return 1;
				if (type == boolean.class) return method.getName().equals("equals") && proxy == args[0];
				if (type == float.class) return 0f;
				if (type == String.class) return "";
				return null;
			});

	private GLStandIn() {
	}
}
