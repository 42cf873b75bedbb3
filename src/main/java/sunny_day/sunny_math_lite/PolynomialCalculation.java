package sunny_day.sunny_math_lite;

/**
 * Evaluates an expression of whole numbers and + - * / as UtilFunction.getEquation writes it.
 */
public class PolynomialCalculation {
	/**
	 * * and / go before + and -, left to right among equals. The value comes back as text that
	 * Float.parseFloat reads: "3-4" gives -1, "2+3*4" gives 14 and "7/2" gives 3.5.
	 */
	public static String getResult(String strEquation) {
		float sum = 0;
		float term = 0;
		char addOp = '+';
		char mulOp = ' ';
		int index = 0;
		while (index < strEquation.length()) {
			int start = index;
			while (index < strEquation.length() && Character.isDigit(strEquation.charAt(index))) {
				++index;
			}
			float value = Float.parseFloat(strEquation.substring(start, index));
			if (mulOp == '*') {
				term *= value;
			} else if (mulOp == '/') {
				term /= value;
			} else {
				term = value;
			}
			
			// The end of the text closes the last term as a + or - would.
			char op = index < strEquation.length() ? strEquation.charAt(index++) : '+';
			if (op == '*' || op == '/') {
				mulOp = op;
			} else {
				sum += (addOp == '-') ? -term : term;
				addOp = op;
				mulOp = ' ';
			}
		}
		return String.valueOf(sum);
	}
}
