/*
 * States LetterColumn.draw switches on; Dying and Grasped both lead to Dead.
 */
package com.lantavel.typingmaster;

enum LetterColumnState {
	Swift, Run, Revive, Stop, Dying, Dead, Grasped;
}
