package com.lantavel.typingmaster;

/**
 * GlowState.java
 * enum of sprite states with dim and bright phases
 *
 */
enum GlowState {
	/**
	 * Same as NormalWordState, except that Dim and Bright stand where Run does.
	 */
	Swift,
	Dim,
	Bright,
	Dying,
	Dead, 
	Grasped
}
