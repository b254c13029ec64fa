/*
 * The shape of an answer: a result code plus a list of daily contests, which stays null when the
 * answer has no data.
 */
package com.mellarel.mellarel.model;

import java.util.List;

public class DailyContestResponce {
    public Integer result;
    public List<DailyContestDatas> data = null;
}
