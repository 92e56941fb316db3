package com.lantavel.typingmaster;

/**
 * SpinState.java
 * enum for SpinningLetter state
 *
 */
enum SpinState {
	/**
	 * No Swift phase: a letter accepts keys from the moment it spawns.
	 */
	Run,
	Dying,
	Dead, 
	Grasped
}
