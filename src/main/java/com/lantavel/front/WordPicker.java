/*
 * Builds a random block name from a first character plus a suffix.
 */
package com.lantavel.front;

public class WordPicker {

	private static final char[] firstChars = { 'h' , };

	
	public static String pick() {
		
		char firstChar=firstChars[(int) (Math.random() * firstChars.length)];
		
		// Indexes 0 to 25 pick 'a' to 'z'; index 26 keeps "block", so each of the 27 outcomes is
		// equally likely.
		int index= (int) (Math.random() * 27);
		
		String suffix="block";
		
		if(index<26){
			int ascii=index+97;
			
			suffix=""+(char)ascii;
			
		}

		
		return firstChar+suffix;
		

	}

}
