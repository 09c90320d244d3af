/*
 * Mutable holder for a report's table rows plus a set of descriptive values. The row list and
 * header list start empty and the scalar fields start null. Getters return the stored references
 * and setters replace them, so callers share the lists rather than copy them.
 */
package brireza.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OverviewData
{

	/**
	 * Each map is one row. Nothing here ties its keys to the headers list, so the code that fills
	 * both must keep them consistent.
	 */
	private List<Map<String,String>> data = new ArrayList<Map<String,String>>();

	public List<Map<String, String>> getData() {
		return data;
	}

	public void setData(List<Map<String, String>> data) {
		this.data = data;
	}


	/**
	 * getHeaders returns this live list, so adding to the returned list changes the stored headers
	 * directly.
	 */
	private List<String> headers = new ArrayList<String>();

	public List<String> getHeaders() {
		return headers;
	}

	public void setHeaders(List<String> headers) {
		this.headers = headers;
	}





	/**
	 * Every value, including the counts and critical values, is kept as a String, so any numeric
	 * use needs parsing by the caller, and an unset value reads as null.
	 */
	private String version = null;
	private String userAgent = null;
	private String date = null;
	private String searchTerms = null;
	private String resultsOnPage = null;
	private String estimatedResults = null;
	private String keywords = null;
	private String spearmansCritValue = null;
	private String pearsonsCritValue = null;
	private String spearmansByPageCritValue = null;
	private String pearsonsByPageCritValue = null;

	public String getVersion() {
		return version;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getDate() {
		return date;
	}

	public String getSearchTerms() {
		return searchTerms;
	}

	public String getResultsOnPage() {
		return resultsOnPage;
	}

	public String getEstimatedResults() {
		return estimatedResults;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getSpearmansCritValue() {
		return spearmansCritValue;
	}

	public String getPearsonsCritValue() {
		return pearsonsCritValue;
	}

	public String getSpearmansByPageCritValue() {
		return spearmansByPageCritValue;
	}

	public String getPearsonsByPageCritValue()
	{		return pearsonsByPageCritValue;}

	public void setVersion(String input) {
		this.version = input;
	}

	public void setUserAgent(String input) {
		this.userAgent = input;
	}

	public void setDate(String input) {
		this.date = input;
	}

	public void setSearchTerms(String input) {
		this.searchTerms = input;
	}

	public void setResultsOnPage(String input) {
		this.resultsOnPage = input;
	}

	public void setEstimatedResults(String input) {
		this.estimatedResults = input;
	}

	public void setKeywords(String input) {
		this.keywords = input;
	}

	public void setSpearmansCritValue(String input) {
		this.spearmansCritValue = input;
	}

	public void setPearsonsCritValue(String input) {
		this.pearsonsCritValue = input;
	}

	public void setSpearmansByPageCritValue(String input) {
		this.spearmansByPageCritValue = input;
	}

	public void setPearsonsByPageCritValue(String pearsonsByPageCritValue) {
		this.pearsonsByPageCritValue = pearsonsByPageCritValue;
	}
}
