/*
 * Tests AdNativeActivity and AdNativeAdapter directly with hand-built cards. open builds the page
 * from an intent shaped like the one an ad click sends and waits for the card list. The checks
 * cover ordering by index, the holder class used for each card kind, hiding of cards whose media
 * is missing, the click through to the browser, the path without an enter transition, repeated
 * setData, and an empty card list.
 */
package com.dradenix.mjad.nativepage;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.nativepage.adapter.AdNativeAdapter;
import com.dradenix.webview.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native landing page's cards: their order, the layout of each kind, cards missing their media, no cards. */
@RunWith(RobolectricTestRunner.class)
public class AdNativeRulesTest {

    private static AdCardNativeInfo card(int index, int type, String imageUrl, String text, String clickUrl) {
        // Picture info is attached only when a URL is given, so a null imageUrl gives a card with
        // no picture; the constructor's arguments play no part in these tests.
        AdCardNativeInfo card = new AdCardNativeInfo(null, 0, 0);
        card.index = index;
        card.type = type;
        if (imageUrl != null) {
            card.info = new AdImageInfo();
            card.info.imageUrl = imageUrl;
        }
        card.text = text;
        card.clickUrl = clickUrl;
        return card;
    }

    /** The page as the ad click starts it (CommonAdView.resetIntent). */
    private static AdNativeActivity open(ArrayList<AdCardNativeInfo> cards) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AdNativeActivity.class);
        intent.putParcelableArrayListExtra(AbsNativeActivity.AD_NATIVE_PARAMS, cards);
        // True asks for the enter animation, so the cards appear only after it has run.
        intent.putExtra("extra_data_prelollipop_animation", true);
        intent.putExtra(AbsNativeActivity.AD_ID, 54001L);
        AdNativeActivity page = Robolectric.buildActivity(AdNativeActivity.class, intent).setup().get();
        // the cards come after the enter animation
        AdNativeJobTest.waitFor(() -> AdNativeJobTest.list(page) != null || page.isFinishing(), 3000);
        return page;
    }

    @Test
    public void cardsGoInIndexOrderEachInTheLayoutOfItsKindAndCardsWithoutTheirMediaAreHidden() throws Exception {
        ArrayList<AdCardNativeInfo> cards = new ArrayList<>();
        // The cards go in out of order, with indexes 3, 1, 2, 5, 4, so the list's order can only
        // come from sorting.
        cards.add(card(3, 4, null, "立即购买", "{\"open_type\":0,\"url\":\"https://h5.weatherapp.example/ad/buy.html\"}"));
        cards.add(card(1, 1, "https://adlaunch.example/img/native_card.png", "", ""));
        cards.add(card(2, 2, null, "", ""));   // a picture without its picture
        cards.add(card(5, 7, "https://adlaunch.example/img/native_more.png", "", ""));   // an unknown kind
        cards.add(card(4, 3, null, "", ""));   // a video without its video
        AdNativeActivity page = open(cards);
        RecyclerView list = AdNativeJobTest.list(page);
        assertNotNull(list);
        AdNativeJobTest.waitFor(() -> list.getChildCount() == 5, 3000);

        // Sorted by index 1 to 5, the kinds are 1, 2, 4, 3, 7: kinds 1 and 2 and the unknown 7 use
        // the picture holder, 4 the button holder and 3 the video holder.
        Class<?>[] kinds = {AdNativeAdapter.NormalPicHolder.class, AdNativeAdapter.NormalPicHolder.class,
                AdNativeAdapter.AdButtonHolder.class, AdNativeAdapter.AdVideoHolder.class, AdNativeAdapter.NormalPicHolder.class};
        // The picture card without a picture (index 2) and the video card without a video (index
        // 4) are hidden; the button card needs no media, and the unknown kind with a picture stays
        // visible.
        boolean[] shown = {true, false, true, false, true};
        for (int i = 0; i < kinds.length; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            assertNotNull("card " + i, holder);
            assertEquals("card " + i, kinds[i], holder.getClass());
            assertEquals("card " + i, shown[i], holder.itemView.getVisibility() == View.VISIBLE);
        }
        RecyclerView.ViewHolder button = list.findViewHolderForAdapterPosition(2);
        assertEquals("立即购买", ((TextView) button.itemView.findViewById(R.id.button)).getText().toString());

        // a card's click opens its own link
        button.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.weatherapp.example/ad/buy.html", next.getStringExtra("target_url"));
    }

    @Test
    public void pageOpenedWithoutTheTransitionShowsItsCardsAtOnce() {
        ArrayList<AdCardNativeInfo> cards = new ArrayList<>();
        cards.add(card(1, 1, "https://adlaunch.example/img/native_card.png", "", ""));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AdNativeActivity.class);
        intent.putParcelableArrayListExtra(AbsNativeActivity.AD_NATIVE_PARAMS, cards);
        intent.putExtra("extra_data_prelollipop_animation", false);
        // create() alone is enough: with the animation off, the list is there right after
        // onCreate.
        AdNativeActivity page = Robolectric.buildActivity(AdNativeActivity.class, intent).create().get();
        // no enter animation to wait for: once created the page holds its cards and the thumbnail is gone
        assertNotNull(AdNativeJobTest.list(page));
        assertEquals(View.GONE, page.findViewById(R.id.iv_thumb).getVisibility());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void cardsGivenAgainStayShownAndTheCallersListKeepsThem() {
        ArrayList<AdCardNativeInfo> cards = new ArrayList<>();
        cards.add(card(1, 1, "https://adlaunch.example/img/native_card.png", "", ""));
        cards.add(card(2, 4, null, "立即购买", ""));
        // Giving the same list twice must not double the items, and the caller's list must still
        // hold its two cards.
        AdNativeAdapter adapter = new AdNativeAdapter(ApplicationProvider.getApplicationContext());
        adapter.setData(cards, 54001L);
        adapter.setData(cards, 54001L);
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, cards.size());
    }

    @Test
    public void pageWithoutCardsClosesAtOnce() throws Exception {
        // With an empty list the page finishes during setup, without showing anything.
        AdNativeActivity page = open(new ArrayList<>());
        assertTrue(page.isFinishing());
    }
}
