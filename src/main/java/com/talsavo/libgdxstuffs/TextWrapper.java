package com.talsavo.libgdxstuffs;

/**
 * Holder for a line of on-board text. ChallengeGameView keeps one for its target text.
 */
public class TextWrapper {
}
