/*
 * Mutable holder for one factor's figures: an id and a name plus five Double measures, all null
 * until set and stored as given with no checks.
 */
package brireza.model;

public class Sample
{
	private String factorId = null;
	private String factorName = null;
	/**
	 * The measures are boxed Doubles, so unset ones come back null, and arithmetic that unboxes
	 * them throws NullPointerException. Callers must check before using them.
	 */
	private Double page1avg = null;
	private Double overallMax = null;
	private Double practicalMax = null;
	private Double page1max = null;
	/**
	 * No relation among the measures, such as page1max staying at or below overallMax, is enforced
	 * here.
	 */
	private Double correlation = null;

	public String getFactorId()
	{
		return factorId;
	}

	public String getFactorName()
	{
		return factorName;
	}

	public Double getPage1avg()
	{
		return page1avg;
	}

	public Double getOverallMax()
	{
		return overallMax;
	}

	public Double getPracticalMax()
	{
		return practicalMax;
	}

	public Double getPage1max()
	{
		return page1max;
	}

	public Double getCorrelation()
	{
		return correlation;
	}

	public void setFactorId(String input)
	{
		this.factorId = input;
	}

	public void setFactorName(String input)
	{
		this.factorName = input;
	}

	public void setPage1avg(Double input)
	{
		this.page1avg = input;
	}

	public void setOverallMax(Double input)
	{
		this.overallMax = input;
	}

	public void setPracticalMax(Double input)
	{
		this.practicalMax = input;
	}

	public void setPage1max(Double input)
	{
		this.page1max = input;
	}

	public void setCorrelation(Double input)
	{
		this.correlation = input;
	}
}
