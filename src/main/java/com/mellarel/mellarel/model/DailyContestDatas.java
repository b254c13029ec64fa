package com.mellarel.mellarel.model;

/**
 * One daily contest of the getLiveContest answer; the countdown rows read none of its fields.
 */
public class DailyContestDatas {
}
