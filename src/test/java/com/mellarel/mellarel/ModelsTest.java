/*
 * Plain JUnit without Robolectric: sample server and YouTube search answers are parsed into the
 * app's models, showing which JSON keys fill which fields and that absent keys leave fields null
 * rather than failing.
 */
package com.mellarel.mellarel;

import com.google.gson.Gson;
import com.mellarel.mellarel.activities.result.WinnerUserParser;
import com.mellarel.mellarel.fragments.youtubelist.network.models.Items;
import com.mellarel.mellarel.fragments.youtubelist.network.models.Snippet;
import com.mellarel.mellarel.model.PrizeListParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Gson reads the answers by the exact keys the models name.
 */
public class ModelsTest {

    /**
     * One Gson instance serves every test, since Gson keeps no state between calls.
     */
    private final Gson gson = new Gson();

    @Test
    public void youtubeSearchAnswerReadsDefaultThumbnailAsRegular() {
        // The second item has an empty id and no snippet, to show that both come out null instead
        // of throwing.
        Items items = gson.fromJson("{\"items\":[{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"title\":\"T\","
                + "\"thumbnails\":{\"default\":{\"url\":\"d.jpg\",\"width\":120,\"height\":90},"
                + "\"high\":{\"url\":\"h.jpg\"}}}},{\"id\":{}}]}", Items.class);
        Snippet snippet = items.items.get(0).snippet;
        assertEquals("v1", items.items.get(0).id.videoId);
        // Gson uses the field name as the key unless told otherwise, so filling regular from the
        // key default means that field declares default as its serialized name.
        assertEquals("d.jpg", snippet.thumbnails.regular.url);
        assertEquals(90f, snippet.thumbnails.regular.height, 0);
        assertEquals("h.jpg", snippet.thumbnails.high.url);
        // The JSON has no medium key, so that field stays null.
        assertNull(snippet.thumbnails.medium);
        assertNull(items.items.get(1).id.videoId);
        assertNull(items.items.get(1).snippet);
    }

    @Test
    public void prizeListReadsAnnotatedAndPlainKeysAndKeepsMissingDataNull() {
        PrizeListParser parser = gson.fromJson("{\"result\":1,\"data\":[{\"PriceId\":\"12\",\"IsJoined\":\"no\","
                + "\"ContestName\":\"Summer\",\"isAnswered\":\"yes\",\"RequiredPoints\":\"300\"}]}",
                PrizeListParser.class);
        PrizeListParser.Datum prize = parser.data.get(0);
        // PriceId and RequiredPoints fill fields whose names differ from the keys in case, while
        // IsJoined, ContestName and isAnswered match their fields exactly.
        assertEquals("12", prize.priceId);
        assertEquals("no", prize.IsJoined);
        assertEquals("Summer", prize.ContestName);
        assertEquals("yes", prize.isAnswered);
        assertEquals("300", prize.requiredPoints);
        // A refusal carries no data key, so data stays null rather than becoming an empty list.
        assertNull(gson.fromJson("{\"result\":0,\"status\":\"Invalid token\"}", PrizeListParser.class).data);
    }

    @Test
    public void winnersAreReadWithTheirPrize() {
        WinnerUserParser parser = gson.fromJson("{\"result\":1,\"data\":[{\"PriceName\":\"Headphones\",\"WinnersList\":"
                + "[{\"WinnerName\":\"Ben\",\"Date\":\"2020-02-01\",\"IsWinner\":\"no\"}]},{\"PriceName\":\"Laptop\"}]}",
                WinnerUserParser.class);
        assertEquals("Ben", parser.data.get(0).WinnersList.get(0).WinnerName);
        assertEquals("2020-02-01", parser.data.get(0).WinnersList.get(0).Date);
        // The Laptop prize has no WinnersList key, so its list is null, not empty.
        assertNull(parser.data.get(1).WinnersList);
    }
}
