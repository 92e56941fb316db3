/*
 * States that WordEnemy.draw moves each enemy through, ending at Dead.
 */
package com.lantavel.typingmaster;

enum EnemyState {
	Swift, Run, Attack, Dying, Dead, Grasped
}
