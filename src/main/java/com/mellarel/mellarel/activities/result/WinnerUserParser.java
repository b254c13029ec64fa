/*
 * Plain holder for a winners response: a result code and a contest image URL, then a list of
 * prizes, each carrying its own list of winners with their details. Fields are public and hold no
 * logic.
 */
package com.mellarel.mellarel.activities.result;

import java.util.List;

public class WinnerUserParser {
    public Integer result;
    public String ContestImageUrl;
    public List<Datum> data = null;

    public class Datum {
        public String PriceName;
        public String PriceId;
        public String PriceImageUrl;
        public String Description;

        public List<WinnersList> WinnersList = null;

        public class WinnersList {
            public String WinnerName;
            public String Date;
            public String ImageUrl;
            public String PriceImageUrl;
            public String VideoUrl;
            public String Address;
            public String IsWinner;
        }
    }
}
