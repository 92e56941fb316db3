package com.lantavel.typingmaster;

/**
 * <h1> Sprite state of WordEnemy2</h1>
 */
enum EnemyState2 {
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
