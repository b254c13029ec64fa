/*
 * Gson-mapped prize list response with a numeric result, a status string and a list of Datum
 * entries, each describing one prize, its contest, question flags, image, end date and required
 * points, all kept as strings.
 */
package com.mellarel.mellarel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrizeListParser {

    @SerializedName("result")
    @Expose
    public Integer result;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;
    @SerializedName("status")
    @Expose
    public String status;

    public class Datum {

        @SerializedName("PriceId")
        @Expose
        public String priceId;
        @SerializedName("Question")
        @Expose
        public String question;
        @SerializedName("PriceName")
        @Expose
        public String priceName;
        @SerializedName("Description")
        @Expose
        public String description;
        @SerializedName("ContestId")
        @Expose
        public String contestId;
        @SerializedName("hasQuestion")
        @Expose
        public String hasQuestion;
        public String IsJoined;

        public String ContestName;

        @SerializedName("ImageUrl")
        @Expose
        public String imageUrl;
        @SerializedName("Status")
        @Expose
        public String status;
        @SerializedName("RequiredPoints")
        @Expose
        public String requiredPoints;

        public String ContestImageUrl;
        public String EndDate;

        public String isAnswered;

    }
}
