/*
 * Pairs a factor name with a Double deficit value, both null until set.
 */
package brireza.model;

public class Deficit
{
	private String factorName = null;
	private Double deficit = null;

	public String getFactorName() {
		return factorName;
	}

	public void setFactorName(String input) {
		this.factorName = input;
	}

	public Double getDeficit() {
		return deficit;
	}

	public void setDeficit(Double input) {
		this.deficit = input;
	}
}
