/*
 * Plain mutable holder for an Integer ordinal and four strings for host, url, link text and
 * summary, each null until its setter runs.
 */
package brireza.model;

public class Result
{
	/**
	 * This is a boxed Integer, so an unset ordinal reads as null, and unboxing it into an int
	 * throws NullPointerException.
	 */
	private Integer ordinal = null;
	private String host = null;
	private String url = null;
	private String linkText = null;
	private String summary = null;

	public Integer getOrdinal() {
		return ordinal;
	}

	public String getHost() {
		return host;
	}

	public String getUrl() {
		return url;
	}

	public String getLinkText() {
		return linkText;
	}

	public String getSummary() {
		return summary;
	}

	public void setOrdinal(Integer input) {
		this.ordinal = input;
	}

	public void setHost(String input) {
		this.host = input;
	}

	public void setUrl(String input) {
		this.url = input;
	}

	public void setLinkText(String input) {
		this.linkText = input;
	}

	public void setSummary(String input) {
		this.summary = input;
	}


}
