/*
 * Holds one ranked score from the ranking reply. The fields have no setters or constructor, so
 * they are filled only by reflection, as Gson does, and are read through the getters.
 */
package com.crossfd.android.StickRunner.common.database.model;

/**
 * One entry of the server ranking, filled by Gson from an object of list_rank.
 */
public class UserPointDto {
	private String userName;
	private float userPoint;
	/** "yyyy-MM-dd HH:mm:ss" */
	private String insertTime;
	private String countryCode;

	public String getUserName() {
		return userName;
	}

	public float getUserPoint() {
		return userPoint;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
