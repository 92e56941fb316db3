/*
 * States of NormalWord, stepped by its draw and key methods.
 */
package com.lantavel.typingmaster;

/**
 * NormalWordState.java
 * states of a NormalWord
 *
 */
enum NormalWordState {
	
	/**
	 * Swift is the entry descent; only Run accepts typed keys.
	 */
	Swift,
	Run,
	Dying,
	Dead, 
	Grasped

}
