package com.lantavel.typingmaster;

/**
 * WordState2.java
 * states of a FallingWord2
 *
 */
enum WordState2 {
	
	/**
	 * Swift is the entry descent; only Run accepts typed keys.
	 */
	Swift,
	Run,
	Dying,
	Dead, 
	Grasped

}
