/*
 * Turns a boolean check into a result: null when the test holds, otherwise the explanation; pcheck
 * also prints PASS or FAIL with it.
 */
package boris.test;

public class Tester {
	public static String check(String explanation, boolean test) {
		if (test) {
			return null;
		} else {
			return explanation;
		}
	}
	public static String pcheck(String explanation, boolean test) {
		check(explanation,test);
		if (test) {
			System.out.println("PASS: " + explanation);
			return null;
		} else {
			System.out.println("FAIL: " + explanation);
			return explanation;
		}
	}

}
