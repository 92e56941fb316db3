/*
 * States LetterStack.draw switches on; Dying and Grasped both lead to Dead.
 */
package com.lantavel.typingmaster;

enum LetterStackState {
	Swift, Run, Revive, Stop, Dying, Dead, Grasped;
}
