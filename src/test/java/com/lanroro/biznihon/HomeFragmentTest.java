/*
 * Robolectric tests of the home screen's lesson list, the ticket flow, the purchase dialog and the
 * player result. Each test starts from a freshly started lesson server and a MainActivity with its
 * lessons loaded. Helpers write preferences with commit so the values exist before the activity
 * starts. They find dialog fragments only once their dialogs are showing, and they tap video rows
 * and read the intent the shadow recorded instead of launching the player. The test purchase set
 * on BillingClient is reset to null after each test.
 */
package com.lanroro.biznihon;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.lanroro.biznihon.view.ItemDetailActivity;
import com.lanroro.biznihon.view.MainActivity;
import com.lanroro.biznihon.view.home.GetTicketConfirmDialogFragment;
import com.lanroro.biznihon.view.home.PurchaseDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lanroro.biznihon.MainActivityTest.drawableOf;
import static com.lanroro.biznihon.MainActivityTest.startWithLessons;
import static com.lanroro.biznihon.MainActivityTest.statusIcon;
import static com.lanroro.biznihon.MainActivityTest.text;
import static com.lanroro.biznihon.MainActivityTest.videoRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        LessonServer.start();
    }

    @After
    public void tearDown() {
        // setTestPurchase is static, so leaving it set would carry an unlimited purchase into the
        // next test.
        BillingClient.setTestPurchase(null);
    }

    private static void setPreference(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Integers are stored as ints; every other value is cast to String.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    private static int preference(String key) {
        // -1 marks a key that was never written, which keeps it apart from a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T shownDialog(MainActivity activity, Class<T> type) throws InterruptedException {
        // DialogFragment.show commits its transaction asynchronously, so the lookup is retried
        // through the wait helper until a dialog of that type is showing.
        LessonServer.waitUntil(() -> find(activity, type) != null);
        return (T) find(activity, type);
    }

    private static Fragment find(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only when its dialog exists and is showing, so dismissed dialogs
            // are ignored.
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return fragment;
            }
        }
        return null;
    }

    private static void click(DialogFragment fragment, int id) throws InterruptedException {
        fragment.getDialog().findViewById(id).performClick();
        LessonServer.waitUntil(() -> true);
    }

    private static ShadowActivity.IntentForResult clickVideo(MainActivity activity, int lesson, int video) throws InterruptedException {
        videoRow(activity, lesson, video).performClick();
        LessonServer.waitUntil(() -> true);
        // Pops the next activity started for a result, or returns null when none was started.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void freeVideoOpensThePlayerWithTheSixExtras() throws Exception {
        // vi sets the language of the translated subtitle URL, and 30 under key 101 sets the start
        // percent.
        setPreference("lang", "vi");
        setPreference("101", 30);
        MainActivity activity = startWithLessons();

        Intent intent = clickVideo(activity, 0, 0).intent;
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8321/videos/101.mp4", intent.getStringExtra("video_url"));
        assertEquals("http://127.0.0.1:8321/subs/101_ja.srt", intent.getStringExtra("sub_url"));
        assertEquals("http://127.0.0.1:8321/subs/101_vi.srt", intent.getStringExtra("sub_url_trans"));
        assertEquals(101, intent.getIntExtra("video_id", 0));
        assertEquals(30, intent.getIntExtra("current_percent", 0));
        // The default of true makes a missing is_show_ad extra fail the check.
        assertFalse(intent.getBooleanExtra("is_show_ad", true));
    }

    @Test
    public void lockedVideoOffersPremiumAndOpensWithATicket() throws Exception {
        MainActivity activity = startWithLessons();
        // Lesson 1, video 1 is the locked video with id 202, and two tickets are available when no
        // count is stored.
        videoRow(activity, 1, 1).performClick();
        PurchaseDialogFragment dialog = shownDialog(activity, PurchaseDialogFragment.class);

        View content = dialog.getDialog().getWindow().getDecorView();
        assertEquals("Current tickets: 2", text(content, R.id.current_ticket_textview));
        assertEquals(View.VISIBLE, content.findViewById(R.id.premium_layout).getVisibility());
        assertEquals("\u00a5600", text(content, R.id.price_textView));
        TextView originalPrice = content.findViewById(R.id.origin_price_textView);
        assertEquals("( 1200JPY )", originalPrice.getText().toString());
        // The original price is drawn struck through.
        assertNotEquals(0, originalPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // Using a ticket takes the count from 2 to 1, both on screen and in numbser_of_ticket,
        // then opens the video with the ad shown.
        click(dialog, R.id.use_ticket_layout);
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.number_of_ticket_text_view));
        assertEquals(1, preference("numbser_of_ticket"));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(202, intent.getIntExtra("video_id", 0));
        assertEquals("http://127.0.0.1:8321/subs/202_en.srt", intent.getStringExtra("sub_url_trans"));
        assertTrue(intent.getBooleanExtra("is_show_ad", false));
    }

    @Test
    public void withoutTicketsUseTicketOffersTheRewardedAdAndCloseDismisses() throws Exception {
        // With zero tickets, use-ticket opens the get-ticket dialog instead of the player.
        setPreference("numbser_of_ticket", 0);
        MainActivity activity = startWithLessons();
        videoRow(activity, 1, 1).performClick();
        click(shownDialog(activity, PurchaseDialogFragment.class), R.id.use_ticket_layout);

        GetTicketConfirmDialogFragment getTicket = shownDialog(activity, GetTicketConfirmDialogFragment.class);
        assertEquals("Current tickets: 0", text(getTicket.getDialog().getWindow().getDecorView(), R.id.current_ticket_textview));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second tap shows the purchase dialog again, and close dismisses it without opening
        // anything.
        videoRow(activity, 1, 1).performClick();
        click(shownDialog(activity, PurchaseDialogFragment.class), R.id.close_button);
        assertNull(find(activity, PurchaseDialogFragment.class));
    }

    @Test
    public void rewardedAdAddsATicketAndReloads() throws Exception {
        MainActivity activity = startWithLessons();
        View badge = activity.findViewById(R.id.add_ticket_badge);
        // The badge shows its on drawable while a rewarded ad is ready.
        assertEquals(R.drawable.selector_add_ticket_badge_on, shadowOf(badge.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.fab).performClick();
        GetTicketConfirmDialogFragment dialog = shownDialog(activity, GetTicketConfirmDialogFragment.class);
        assertEquals("Current tickets: 2", text(dialog.getDialog().getWindow().getDecorView(), R.id.current_ticket_textview));

        // Earning the reward adds a ticket, 2 to 3, both shown and stored, and the badge turns off
        // while the next ad loads.
        dialog.getDialog().findViewById(R.id.get_ticket_button).performClick();
        assertEquals(R.drawable.selector_add_ticket_badge_off, shadowOf(badge.getBackground()).getCreatedFromResId());
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.number_of_ticket_text_view));
        assertEquals(3, preference("numbser_of_ticket"));
        // Tapping the button before the reload finishes shows the not-ready alert.
        activity.findViewById(R.id.fab).performClick();
        AlertDialog notReady = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rewarded_ad_not_ready),
                ((TextView) notReady.findViewById(android.R.id.message)).getText().toString());
        // After the reload, the congratulation snackbar shows and the badge is on again.
        LessonServer.waitUntil(() -> true);
        assertEquals(activity.getString(R.string.get_ticket_congratulation),
                text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals(R.drawable.selector_add_ticket_badge_on, shadowOf(badge.getBackground()).getCreatedFromResId());
    }

    @Test
    public void videoOpenedWhileTheAdReloadsLeavesTheRewardAsATicket() throws Exception {
        MainActivity activity = startWithLessons();
        // Two rows tapped in turn start two players. The first pop returns 102, from the second
        // tap, and the next returns 101.
        videoRow(activity, 0, 0).performClick();
        videoRow(activity, 0, 1).performClick();
        assertEquals(102, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("video_id", 0));
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("video_id", 0));

        LessonServer.waitUntil(() -> true);
        activity.findViewById(R.id.fab).performClick();
        // The reward earned after both players were started is counted as a ticket, 2 to 3, and
        // opens no player.
        click(shownDialog(activity, GetTicketConfirmDialogFragment.class), R.id.get_ticket_button);
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.number_of_ticket_text_view));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void purchaseDialogHidesPremiumWithoutAPrice() throws Exception {
        MainActivity activity = startWithLessons();
        // Null arguments stand for having no price, and the premium section is then hidden.
        PurchaseDialogFragment.newInstance(null, null, null).show(activity.getSupportFragmentManager(), "purchase_dialog");
        PurchaseDialogFragment dialog = shownDialog(activity, PurchaseDialogFragment.class);
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.premium_layout).getVisibility());
    }

    @Test
    public void premiumUpgradeIsAnsweredUnpaid() throws Exception {
        MainActivity activity = startWithLessons();
        videoRow(activity, 1, 1).performClick();
        // With no test purchase set, premium upgrade shows the error toast and the video keeps its
        // ticket icon.
        click(shownDialog(activity, PurchaseDialogFragment.class), R.id.premium_upgrade_layout);

        assertEquals("Error Purchases are not available", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_ticket, drawableOf(statusIcon(videoRow(activity, 1, 1))));
    }

    @Test
    public void boughtUnlimitedUnlocksEveryVideoAndHidesAdsAndTickets() throws Exception {
        BillingClient.setTestPurchase("unlimited");
        MainActivity activity = startWithLessons();
        // Waits until the locked video's icon turns to play, the sign that the purchase has been
        // applied.
        LessonServer.waitUntil(() -> drawableOf(statusIcon(videoRow(activity, 1, 1))) == R.drawable.play_buton);

        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_ticket_badge).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ticket_layout).getVisibility());
        // The purchase is stored as is_purchased, and the player built from the next intent hides
        // its ad too.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_purchased", false));

        Intent intent = clickVideo(activity, 0, 0).intent;
        ItemDetailActivity player = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void playerResultMovesTheProgressOfThatVideo() throws Exception {
        MainActivity activity = startWithLessons();
        ShadowActivity.IntentForResult request = clickVideo(activity, 0, 0);

        // Result code 1 with current_percent 55 sets the progress bar of that row to 55.
        shadowOf(activity).receiveResult(request.intent, 1, new Intent().putExtra("current_percent", 55));
        LessonServer.waitUntil(() -> true);
        assertEquals(55, ((ProgressBar) videoRow(activity, 0, 0).findViewById(R.id.progress_bar)).getProgress());
    }
}
