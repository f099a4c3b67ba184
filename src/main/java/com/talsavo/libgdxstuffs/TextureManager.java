/*
 * The constructor turns screen size into board layout metrics, and create_sprite then loads
 * textures and cuts them into static Sprites sized by those metrics. The constructor must
 * therefore run before create_sprite, since the sprite sizes read w, h, texWidth and blockWidth.
 * Every load reassigns texture and region, so afterwards the fields hold only the last Texture,
 * texture2 and region. getHeight and getWidth scale coordinates from a 1196x720 reference layout
 * to the actual screen.
 */
package com.talsavo.libgdxstuffs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureManager {
	public static Sprite HThunder_animation_sprite[] = new Sprite[16];
	public static Sprite VThunder_animation_sprite[] = new Sprite[16];
	public static Sprite bomb_animation_sprite[] = new Sprite[9];
	public static Sprite fruit_sprite[] = new Sprite[5];
	public static Sprite fruit_animation_sprite[] = new Sprite[5];
	public static Sprite coin_sprite[] = new Sprite[3];
	public static Sprite color_bomb_sprite[] = new Sprite[5];
	public static Sprite HConnector_sprite, VConnector_sprite, sprite, fruit_bg, bomb_sprite , thunder_sprite;
	public static Texture texture, texture2;
	public static TextureRegion region;

	public static float w, h;

	public static int topMargin, bottomMargin, leftMargin, rightMargin, texWidth, texHeight, blockWidth, blockHeight;


	/**
	 * Top and bottom margins are percentages of height taken from C.top and C.bottom; left and
	 * right margins are each 4% of width. For example, w=1200 gives margins of 48,
	 * texWidth=(1200-96)/14.5=76.1, which becomes 76, and blockWidth=76-7.6=68.4, which becomes
	 * 68. A block is a cell shrunk by 10%.
	 */
	public TextureManager(float width, float height) {
		w = width;
		h = height;
		topMargin = (int) ((C.top * h) / 100);
		bottomMargin = (int) ((C.bottom * h) / 100);
		leftMargin = (int) ((4 * w) / 100);
		rightMargin = (int) ((4 * w) / 100);
		texWidth = (int) ((w - leftMargin - rightMargin) / 14.5);
		texHeight = (int) ((h - topMargin - bottomMargin) / (C.RAWS - 1));
		blockWidth = (int) (texWidth - (0.1 * texWidth));
		blockHeight = (int) (texHeight - (0.1 * texHeight));


	}

	public static void create_sprite() {
		{
			texture = new Texture(Gdx.files.internal("data/playground.jpg"));
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			region = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());

			sprite = new Sprite(region);


			sprite.setSize(w, h);

			sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
			sprite.setPosition(0, 0);
		}// play area texture
		{
			texture = new Texture(Gdx.files.internal("data/fruit_texture.png"));
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// For i 0..4, this cuts 58x58 cells across the strip at x=0, 58 … 232; i=5 cuts a
			// 60x60 cell at x=290 for fruit_bg.
			for (int i = 0; i < 6; i++) {
				if (i < 5) {
					region = new TextureRegion(texture, i * 58, 0, 58, 58);
					fruit_sprite[i] = new Sprite(region);
					fruit_sprite[i].setSize(blockWidth, blockHeight);
				} else {
					region = new TextureRegion(texture, (i) * 58, 0, 60, 60);
					fruit_bg = new Sprite(region);
					fruit_bg.setSize(blockWidth, blockHeight);
				}

			}
		}// fruit textures with no animation

		{
			texture = new Texture(Gdx.files.internal("data/animation_texture.png"));
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// For i 0..4, this takes 150x124 frames at x=0 … 600; i 5..7 takes 58x58 coin frames
			// at x=750, 808 and 866 into coin_sprite[0..2].
			for (int i = 0; i < 8; i++) {
				if (i < 5) {
					region = new TextureRegion(texture, i * 150, 0, 150, 124);
					fruit_animation_sprite[i] = new Sprite(region);
					fruit_animation_sprite[i].setSize(texWidth, texHeight);
				} else {
					region = new TextureRegion(texture, 750 + (i - 5) * 58, 0, 58, 58);
					coin_sprite[i - 5] = new Sprite(region);
					coin_sprite[i - 5].setSize(blockWidth, blockHeight);
				}

			}
		}// fruit textures with animation, then coins

		{
			texture = new Texture(Gdx.files.internal("data/power_texture.png"));
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			{

				// Four 58x58 cells are stacked vertically at y=0, 58, 116 and 174.
				region = new TextureRegion(texture, 0, 0, 58, 58);
				bomb_sprite = new Sprite(region);
				bomb_sprite.setSize(blockWidth, blockHeight);
			}// bomb
			{

				region = new TextureRegion(texture, 0, 58, 58, 58);
				thunder_sprite = new Sprite(region);
				thunder_sprite.setSize(blockWidth, blockHeight);
			}// Thunder
			{

				region = new TextureRegion(texture, 0, 116, 58, 58);
				VConnector_sprite = new Sprite(region);
				VConnector_sprite.setSize(blockWidth, blockHeight);
			}// V Connector
			{

				region = new TextureRegion(texture, 0, 174, 58, 58);
				HConnector_sprite = new Sprite(region);
				HConnector_sprite.setSize(blockWidth, blockHeight);
			}// H Connector

		}// power_texture

		{
			texture = new Texture(Gdx.files.internal("data/bomb_animation_texture.png"));

			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// Nine 113x113 frames are stacked vertically, each sized to three cells by three
			// cells.
			for (int i = 0; i < 9; i++) {

				region = new TextureRegion(texture, 0, i * 113, 113, 113);
				bomb_animation_sprite[i] = new Sprite(region);
				bomb_animation_sprite[i].setSize(texWidth * 3, texHeight * 3);
			}
		}//  bomb  animation

		{
			texture = new Texture(Gdx.files.internal("data/hcrush_animation.png"));
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			texture2 = new Texture(Gdx.files.internal("data/vcrush_texture.png"));
			texture2.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// Horizontal frames are 1024x45 rows stretched to full screen width, and vertical
			// frames are 45x605 columns stretched to the full column height texHeight*C.RAWS.
			for (int i = 0; i < 8; i++) {

				region = new TextureRegion(texture, 0, i * 45, 1024, 45);
				HThunder_animation_sprite[i] = new Sprite(region);
				HThunder_animation_sprite[i].setSize(w, texHeight);

				region = new TextureRegion(texture2, i * 45, 0, 45, 605);
				VThunder_animation_sprite[i] = new Sprite(region);
				VThunder_animation_sprite[i].setSize(texWidth, texHeight * C.RAWS);
			}
			// Fills indices 8..15 with the same eight frames again, so each 16-entry array plays
			// the sequence twice.
			for (int i = 0; i < 8; i++) {

				region = new TextureRegion(texture, 0, i * 45, 1024, 45);
				HThunder_animation_sprite[i + 8] = new Sprite(region);
				HThunder_animation_sprite[i + 8].setSize(w, texHeight);

				region = new TextureRegion(texture2, i * 45, 0, 45, 605);
				VThunder_animation_sprite[i + 8] = new Sprite(region);
				VThunder_animation_sprite[i + 8].setSize(texWidth, texHeight * C.RAWS);
			}
		}// thunder

		{
			texture = new Texture(Gdx.files.internal("data/color_bomb_texture.png"));
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// Five 56x55 frames are stacked vertically with a 55-pixel step.
			for (int i = 0; i < 5; i++) {
				{
					region = new TextureRegion(texture, 0, i * 55, 56, 55);
					color_bomb_sprite[i] = new Sprite(region);
					color_bomb_sprite[i].setSize(blockWidth, blockHeight);
				}
			}
		}
	}

	public static int getHeight(float y1) {

		return (int) (h * y1 / 720.0f);
	}

	public static int getWidth(float x1) {

		// For example, w=598 gives getWidth(100)=50.
		return (int) (w * x1 / 1196.0f);
	}
}
