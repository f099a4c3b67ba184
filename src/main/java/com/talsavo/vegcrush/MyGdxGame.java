/*
 * Draws one full-screen sprite. create sizes TextureManager to the screen and builds its sprite.
 * render clears to white and draws that sprite each frame, and dispose frees the batch and the
 * texture.
 */
package com.talsavo.vegcrush;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talsavo.libgdxstuffs.TextureManager;

/**
 * The game AndroidLauncher runs: the playground drawn over the whole screen.
 */
public class MyGdxGame extends ApplicationAdapter {
	private SpriteBatch batch;

	@Override
	public void create() {
		// The new instance is not kept and only its effect on TextureManager matters; it has to
		// come before create_sprite.
		new TextureManager(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		TextureManager.create_sprite();
		batch = new SpriteBatch();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		TextureManager.sprite.draw(batch);
		batch.end();
	}

	@Override
	public void dispose() {
		batch.dispose();
		TextureManager.texture.dispose();
	}
}
