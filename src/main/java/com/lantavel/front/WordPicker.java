package com.lantavel.front;

public class WordPicker {

	private static final char[] word1 = { 'h' , };

	
	public static String pick() {
		
		char firstChar=word1[(int) (Math.random() * word1.length)];
		
		// 0..25 append 'a'..'z'; 26 appends "block", one pick in 27.
		int index= (int) (Math.random() * 27);
		
		String endChar="block";
		
		if(index<26){
			int ascii=index+97;
			
			endChar=""+(char)ascii;
			
		}

		
		return firstChar+endChar;
		

	}

}
