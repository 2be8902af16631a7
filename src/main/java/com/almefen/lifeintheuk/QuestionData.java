package com.almefen.lifeintheuk;

/**
 * One row of the QUESTIONS table, as DatabaseHelper fills it. correct is the number 1 to 4 of the
 * right option, and flag is 1 for a flagged question, else 0.
 */
public class QuestionData
{
	public int id;
	public String question;
	public String option1;
	public String option2;
	public String option3;
	public String option4;
	public int correct;
	public int flag;
}
