/*
 * Plain holder for one question and its answer text.
 */
package com.zennerel.zxy.beans;

/**
 * 常见问题
 * */
public class FAQDt {

	public String question;
	public String answer;
}
