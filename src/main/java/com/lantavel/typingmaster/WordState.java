/*
 * States FallingWord.draw switches on; Dying and Grasped both lead to Dead.
 */
package com.lantavel.typingmaster;

enum WordState {
	Swift, Run, Rotating, Dying, Dead, Grasped;
}
