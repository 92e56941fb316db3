package com.lantavel.mission;

public class FormulaProvider {
	/**
	 * Expressions in t passed to ImageUtils.evaluateSamples, each a sum of ten cosine terms with
	 * alternating signs. All five entries are identical, so every track gets the same curve
	 * whichever index is picked.
	 */
	private static final String[] formulas = {
		"4/3.14*(cos(2*3.14*t)-1/3*cos(6*3.14*t)+1/5*cos(10*3.14*t)-1/7*cos(14*3.14*t)+1/9*cos(18*3.14*t)-1/11*cos(22*3.14*t)+1/13*cos(26*3.14*t)-1/15*cos(30*3.14*t)+1/17*cos(34*3.14*t)-1/19*cos(38*3.14*t))",
		"4/3.14*(cos(2*3.14*t)-1/3*cos(6*3.14*t)+1/5*cos(10*3.14*t)-1/7*cos(14*3.14*t)+1/9*cos(18*3.14*t)-1/11*cos(22*3.14*t)+1/13*cos(26*3.14*t)-1/15*cos(30*3.14*t)+1/17*cos(34*3.14*t)-1/19*cos(38*3.14*t))",
		"4/3.14*(cos(2*3.14*t)-1/3*cos(6*3.14*t)+1/5*cos(10*3.14*t)-1/7*cos(14*3.14*t)+1/9*cos(18*3.14*t)-1/11*cos(22*3.14*t)+1/13*cos(26*3.14*t)-1/15*cos(30*3.14*t)+1/17*cos(34*3.14*t)-1/19*cos(38*3.14*t))",
		"4/3.14*(cos(2*3.14*t)-1/3*cos(6*3.14*t)+1/5*cos(10*3.14*t)-1/7*cos(14*3.14*t)+1/9*cos(18*3.14*t)-1/11*cos(22*3.14*t)+1/13*cos(26*3.14*t)-1/15*cos(30*3.14*t)+1/17*cos(34*3.14*t)-1/19*cos(38*3.14*t))",
		"4/3.14*(cos(2*3.14*t)-1/3*cos(6*3.14*t)+1/5*cos(10*3.14*t)-1/7*cos(14*3.14*t)+1/9*cos(18*3.14*t)-1/11*cos(22*3.14*t)+1/13*cos(26*3.14*t)-1/15*cos(30*3.14*t)+1/17*cos(34*3.14*t)-1/19*cos(38*3.14*t))"
	};

	public static String randomFormula() {
		// Math.random() is below 1, so r stays within 0 to length - 1.
		int r = (int) (Math.random() * formulas.length);
		return formulas[r];
	}
}
