package com.lantavel.typingmaster;

/**
 * <h1> Sprite state of InvisibleWord</h1>
 */
enum InvisibleWordState {
    /**
     * falling without interaction with users.
     */
    Swift,

    /**
     * falling, can be hit by user.
     */
    Run,
    /**
     * state when missed by user.
     */
    Dying,
    /**
     * state after Dying or Grasped; the sprite is removed.
     */
    Dead,
    /**
     * word complete.
     */
    Grasped
}
