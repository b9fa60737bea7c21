/*
 * Shows the lessons and their videos, and gates playback of each video behind interstitial ads,
 * tickets or a one-time purchase. Lessons arrive from the view model's LiveData. When they load,
 * each video gets its saved progress, the list is shown, and a billing client connects to restore
 * or offer the "unlimited" product. A tapped video goes one of three ways: a locked one opens the
 * purchase dialog, an unlocked one first shows a loaded interstitial unless unlimited is owned,
 * and otherwise it opens the detail screen directly. The dialogs call back here to buy, spend a
 * ticket or watch a rewarded ad, and selectedVideoItem carries the tapped video across these
 * asynchronous steps.
 */
package com.lanroro.biznihon.view.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;
import com.lanroro.biznihon.R;
import com.lanroro.biznihon.adapter.LessonAdapter;
import com.lanroro.biznihon.adapter.VideoAdapter;
import com.lanroro.biznihon.databinding.FragmentHomeBinding;
import com.lanroro.biznihon.model.Lesson;
import com.lanroro.biznihon.model.Video;
import com.lanroro.biznihon.util.CommonDialog;
import com.lanroro.biznihon.util.SharedPrefsUtils;
import com.lanroro.biznihon.view.ItemDetailActivity;
import com.lanroro.biznihon.viewmodel.MainActivityViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Receives video taps from every VideoAdapter it creates, and button callbacks from the purchase
 * dialog and the ticket confirm dialog.
 */
public class HomeFragment extends Fragment implements VideoAdapter.OnItemClickListener, PurchaseDialogFragment.OnclickDialogListener, GetTicketConfirmDialogFragment.OnclickDialogListener {

    private static final String TAG = "HomeFragment";
    /**
     * Used both to query product details and, in unLockedVideo, to decide whether a purchase
     * unlocks every lesson or just one.
     */
    private static final String UNLIMITED_PRODUCT_ID = "unlimited";
    private FragmentHomeBinding homeFragmentBinding;
    private LessonAdapter lessonAdapter;
    /**
     * Stays null until the first LiveData emission, and getVideoById and unLockedVideo iterate it
     * without a null check, so they must only run after lessons have loaded.
     */
    private ArrayList<Lesson> lessonsList;
    private RecyclerView recyclerView;
    private MainActivityViewModel mainActivityViewModel;
    /**
     * The video waiting for an ad or dialog to finish; every path that opens it resets it to null
     * so a later ad callback cannot open it again, and in showRewardAd null means the reward goes
     * to tickets instead.
     */
    private Video selectedVideoItem;
    /**
     * Null while not loaded, after it has been shown or after it failed to show; onItemClick only
     * shows it when it is non-null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Null until loaded and again once shown; the add-ticket badge background is switched on and
     * off to mirror this state.
     */
    private RewardedAd mRewardedAd;
    /**
     * In-memory copy of the "numbser_of_ticket" preference; every change writes the new value back
     * and refreshes numberOfTicketTextView.
     */
    private int numberOfTicket;
    private TextView numberOfTicketTextView;
    ExtendedFloatingActionButton getTicketFab;
    private View addTicketBadge;
    PurchaseDialogFragment alertDialog;
    private BillingClient billingClient;
    /**
     * Stays null until queryAvailableProducts gets a response; showPurchaseDialog and
     * findProductDetailsByID check for null before using it.
     */
    private List<ProductDetails> productDetailsList;
    /**
     * Set to true by enableUnlimitedMode and unLockedVideo, and nothing here sets it back to
     * false; while true, interstitials are skipped and the product query is not made.
     */
    private boolean isUnlimitedPurchased;
    /**
     * Receives the outcome of launchBillingFlow: each purchase in an OK result goes through
     * handlePurchase, and a cancel or any other code only shows a toast with the debug message.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            // The purchase list can be null even with an OK code, so both conditions are checked
            // before iterating.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(getContext(), "Purchase Canceled " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Handle any other error codes.
                Toast.makeText(getContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container here because the fragment manager attaches the returned
        // root view itself.
        homeFragmentBinding = FragmentHomeBinding.inflate(inflater, container, false);
        recyclerView = homeFragmentBinding.lessonsRv;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scoped to this fragment, so the view model lives as long as the fragment and not the
        // host activity.
        mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        // The FAB, the badge and the ticket counter belong to the host activity's layout, so they
        // are found through getActivity() and not the binding; the activity layout must contain
        // these ids or the calls below fail with a NullPointerException.
        getTicketFab = getActivity().findViewById(R.id.fab);
        getTicketFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGetTicketConfirmDialog();
            }
        });
        addTicketBadge = getActivity().findViewById(R.id.add_ticket_badge);

        numberOfTicketTextView = getActivity().findViewById(R.id.number_of_ticket_text_view);
        // A first run with no stored value starts with 2 tickets.
        numberOfTicket = SharedPrefsUtils.getIntegerPreference(getContext(), "numbser_of_ticket", 2);
        numberOfTicketTextView.setText(String.valueOf(numberOfTicket));

        // Ads load independently, while billing only starts from the lesson observer because
        // restoring a purchase unlocks videos inside lessonsList.
        initAds();
        getLessons();
        return homeFragmentBinding.getRoot();
    }

    private void initAds() {
        // The banner, interstitial and rewarded loads start only in the completion callback, so
        // they request ads once initialization has finished.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(TAG, String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                // One request object is reused for the banner, both full-screen ads and all of
                // their later reloads.
                AdRequest adRequest = new AdRequest.Builder().build();
                homeFragmentBinding.adView.loadAd(adRequest);
                initInterstitialAd(adRequest);
                initRewardAd(adRequest);
            }
        });
        // Marks the listed device as a test device so it is served test ads on later requests.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("79562164BAC1EC24FC70EA884E94ED08"))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * Loads a rewarded ad and keeps it in mRewardedAd until it is shown, then loads the next one
     * after the user dismisses it; a failure to show leaves the current reference in place.
     */
    private void initRewardAd(AdRequest adRequest) {
        RewardedAd.load(getActivity(), getString(R.string.business_japanese_reward_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                        // The "off" badge tells the user no rewarded ad is ready, matching the
                        // null reference that showGetTicketConfirmDialog checks.
                        addTicketBadge.setBackgroundResource(R.drawable.selector_add_ticket_badge_off);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        Log.d(TAG, "Banner adapter class name: " + rewardedAd.getResponseInfo().getMediationAdapterClassName());
                        mRewardedAd = rewardedAd;
                        addTicketBadge.setBackgroundResource(R.drawable.selector_add_ticket_badge_on);
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "mRewardedAd was shown.");
                                // Cleared as soon as the ad is shown so it is never shown twice;
                                // until the reload in the dismissed callback finishes, ticket
                                // requests report that the ad is not ready.
                                mRewardedAd = null;
                                addTicketBadge.setBackgroundResource(R.drawable.selector_add_ticket_badge_off);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d(TAG, "mRewardedAd failed to show.");

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "mRewardedAd was dismissed.");
                                // Reloading only after dismissal fetches the next ad once the
                                // current one is gone.
                                initRewardAd(adRequest);
                            }
                        });
                    }
                });
    }

    /**
     * Loads an interstitial into mInterstitialAd, and its full-screen callbacks open the video
     * that was tapped before the ad.
     */
    private void initInterstitialAd(AdRequest adRequest) {

        InterstitialAd.load(getActivity(), getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.i(TAG, "initInterstitialAd onAdLoaded");
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                Log.d(TAG, "The initInterstitialAd was dismissed.");
                                // The next interstitial is requested before the pending video
                                // opens, so one may be ready when the user comes back.
                                initInterstitialAd(adRequest);
                                // Non-null only when onItemClick showed this ad for a tapped
                                // video; it is opened without the ad flag and then cleared.
                                if (selectedVideoItem != null) {
                                    startDetailActivity(selectedVideoItem, false);
                                    selectedVideoItem = null;
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d(TAG, "The initInterstitialAd failed to show.");
                                // With the reference cleared, later taps open videos directly
                                // until another ad loads; no reload is started on this path.
                                mInterstitialAd = null;
                                if (selectedVideoItem != null) {
                                    startDetailActivity(selectedVideoItem, false);
                                    selectedVideoItem = null;
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // A failed load leaves no interstitial, so onItemClick opens videos
                        // without an ad.
                        mInterstitialAd = null;
                    }
                });
    }


    /**
     * The observer is bound to the view lifecycle, so it stops with the view and resubscribes when
     * the view is recreated; each emission rebuilds the adapters and runs initPurchase again,
     * creating a new BillingClient.
     */
    private void getLessons() {
        mainActivityViewModel.getLessons().observe(getViewLifecycleOwner(), new Observer<List<Lesson>>() {
            @Override
            public void onChanged(List<Lesson> lessons) {
                // The cast requires the LiveData to deliver an ArrayList, otherwise it throws
                // ClassCastException; a null value signals that loading failed.
                lessonsList = (ArrayList<Lesson>) lessons;
                if (lessonsList == null) {
                    // On failure the only option is to dismiss the message, which finishes the
                    // host activity.
                    CommonDialog.showMessageDialog(getActivity(),
                            getString(R.string.communication_error),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                } else {
                    for (int i = 0; i < lessonsList.size(); i++) {
                        for (Video video : lessonsList.get(i).getVideos()) {
                            // Saved progress is stored under the video id as a string key, so
                            // video 12 reads key "12" and gets 0 if it was never watched.
                            video.setCurrentPercent(SharedPrefsUtils.getIntegerPreference(getContext(), video.getId().toString(), 0));
                        }
                        // Each lesson gets its own adapter with this fragment as the click
                        // listener, which routes every video tap to onItemClick.
                        lessonsList.get(i).setVideoAdapter(new VideoAdapter(getActivity(),
                                lessonsList.get(i).getId(), lessonsList.get(i).getVideos(), HomeFragment.this));
                    }
                    showOnRecyclerView();
                    // Billing starts after the list is in place so that a restored purchase can
                    // unlock the videos being shown.
                    initPurchase();
                }
            }
        });

    }

    /**
     * Only the PURCHASED state unlocks anything; PENDING and UNSPECIFIED_STATE just inform the
     * user, and an unacknowledged purchase is acknowledged before it unlocks.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement completes asynchronously, and the unlock is posted to the UI
                // thread because it changes views.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                                // If acknowledgement does not return OK, the videos stay locked
                                // and no message is shown.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            enableUnlimitedMode(purchase);
                                        }
                                    });
                                }
                            }
                        });
            } else {
                // An already acknowledged purchase, such as one restored at startup, unlocks
                // immediately and synchronously.
                enableUnlimitedMode(purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Toast.makeText(getContext(), "Purchase is Pending. Please complete Transaction ", Toast.LENGTH_SHORT).show();

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Toast.makeText(getContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the purchase flag, unlocks by product id and hides all ticket controls, since tickets
     * are no longer needed.
     */
    private void enableUnlimitedMode(@NonNull Purchase purchase) {
        isUnlimitedPurchased = true;
        SharedPrefsUtils.setBooleanPreference(getContext(), "is_purchased", isUnlimitedPurchased);
        // Only the purchase's first product id is used; for "unlimited" this unlocks every lesson.
        unLockedVideo(purchase.getProducts().get(0));
        getTicketFab.setVisibility(View.GONE);
        addTicketBadge.setVisibility(View.GONE);
        // The ticket layout is also part of the host activity's layout and is hidden along with
        // the FAB and badge.
        getActivity().findViewById(R.id.ticket_layout).setVisibility(View.GONE);
    }

    /**
     * Connects a new billing client, restores an existing in-app purchase if there is one, and
     * otherwise fetches the "unlimited" product details for the purchase dialog.
     */
    private void initPurchase() {
        billingClient = BillingClient.newBuilder(getActivity())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    // Only the first returned purchase is handled; an empty list
                                    // leaves everything locked.
                                    if (list != null && list.size() > 0) {
                                        handlePurchase(list.get(0));
                                    }

                                    // An acknowledged purchase sets the flag synchronously, so the
                                    // query is skipped; for an unacknowledged one, acknowledgement
                                    // is still running and the flag is still false here, so the
                                    // details are queried anyway.
                                    if (!isUnlimitedPurchased) {
                                        queryAvailableProducts();
                                    }
                                }
                            }
                    );
                } else {
                    // Handle any other error codes.
                    Toast.makeText(getContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            // A disconnection is ignored, and no reconnect is attempted.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Requests details for the single "unlimited" in-app product; the callback stores whatever
     * list comes back without checking the response code.
     */
    private void queryAvailableProducts() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(UNLIMITED_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<ProductDetails> productDetailsList) {
                        // process returned productDetailsList
                        HomeFragment.this.productDetailsList = productDetailsList;
                    }
                }
        );
    }

    /**
     * "unlimited" unlocks every video and hides the banner, while any other id is parsed as a
     * lesson id, so "3" unlocks only the videos of lesson 3. A non-numeric id other than
     * "unlimited" makes parseInt throw NumberFormatException.
     */
    private void unLockedVideo(String productId) {
        if (productId.equals(UNLIMITED_PRODUCT_ID)) {
            isUnlimitedPurchased = true;
            SharedPrefsUtils.setBooleanPreference(getContext(), "is_purchased", isUnlimitedPurchased);
            // The banner is hidden only for the unlimited product, not for a single-lesson unlock.
            homeFragmentBinding.adView.setVisibility(View.GONE);
            for (Lesson lesson : lessonsList) {
                for (Video video : lesson.getVideos()) {
                    video.setIsLocked(false);
                }
            }
        } else {
            for (Lesson lesson : lessonsList) {
                if (lesson.getId() == Integer.parseInt(productId)) {
                    for (Video video : lesson.getVideos()) {
                        video.setIsLocked(false);
                    }
                }
            }
        }
    }

    /**
     * Reached from the purchase dialog's upgrade button; the result of the flow arrives later in
     * purchasesUpdatedListener.
     */
    private void startPurchaseFlow() {
        ProductDetails productDetails = findProductDetailsByID(UNLIMITED_PRODUCT_ID);
        // Product details are not loaded yet, so there is nothing to buy.
        if (productDetails == null) {
            return;
        }

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
    }

    /**
     * Linear search by product id; it returns null both when details have not loaded and when the
     * id is absent.
     */
    private ProductDetails findProductDetailsByID(String productId) {
        if (productDetailsList == null) {
            return null;
        }
        for (ProductDetails productDetails : productDetailsList) {
            if (productDetails.getProductId().equals(productId)) {
                return productDetails;
            }
        }
        return null;
    }

    /**
     * A new adapter replaces the old one on every emission, so the list always shows the latest
     * lessons with their lock flags.
     */
    private void showOnRecyclerView() {
        lessonAdapter = new LessonAdapter(getActivity(), lessonsList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(lessonAdapter);
        lessonAdapter.notifyDataSetChanged();
    }

    /**
     * The request code is the video id passed to startActivityForResult. A result code of 1
     * carries the watched percentage, so video 12 returning current_percent 40 sets its in-memory
     * percent to 40.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && resultCode == 1) {
            Video video = getVideoById(requestCode);
            if (video != null) {
                video.setCurrentPercent(data.getIntExtra("current_percent", 0));
            }
        }
    }

    /**
     * Returns the first video with that id across all lessons, or null if none matches.
     */
    private Video getVideoById(int videoId) {
        for (int i = 0; i < lessonsList.size(); i++) {
            for (Video item : lessonsList.get(i).getVideos()) {
                if (item.getId() == videoId) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void onItemClick(Video videoItem, int lessonId) {
        selectedVideoItem = videoItem;
        // The tapped video stays in selectedVideoItem so that spending a ticket from the purchase
        // dialog knows which video to open.
        if (videoItem.isLocked()) {
            showPurchaseDialog();
        } else if (!isUnlimitedPurchased && mInterstitialAd != null) {
            // The video is not opened here; the interstitial's dismissed or failed-to-show
            // callback opens it.
            mInterstitialAd.show(getActivity());
        } else {
            // Either unlimited is owned or no interstitial is ready, so the video opens at once.
            startDetailActivity(videoItem, false);
            selectedVideoItem = null;
        }

    }

    /**
     * The extras give the detail screen the video and subtitle URLs, the saved progress and
     * whether it should show its own ad.
     */
    private void startDetailActivity(Video videoItem, boolean isShowAd) {
        Intent intent = new Intent(getContext(), ItemDetailActivity.class);
        intent.putExtra("video_url", videoItem.getVideoUrl());
        intent.putExtra("sub_url", videoItem.getSubUrl());
        // The language preference defaults to "en"; "vi" selects the Vietnamese subtitles, "en"
        // the English ones, and any other value leaves the translated subtitle URL empty.
        String lang = SharedPrefsUtils.getStringPreference(getActivity(), "lang", "en");
        String subUrlTrans = "";
        if (lang != null && lang.equals("vi")) {
            subUrlTrans = videoItem.getSubUrlVi();
        }
        if (lang != null && lang.equals("en")) {
            subUrlTrans = videoItem.getSubUrlEn();
        }
        intent.putExtra("sub_url_trans", subUrlTrans);
        intent.putExtra("video_id", videoItem.getId());
        intent.putExtra("current_percent", videoItem.getCurrentPercent());
        intent.putExtra("is_show_ad", isShowAd);
        // The video id doubles as the request code, which onActivityResult uses to find the video
        // again.
        startActivityForResult(intent, videoItem.getId());
    }

    /**
     * Both dialog instances use the "purchase_dialog" tag, the same tag as the ticket confirm
     * dialog.
     */
    private void showPurchaseDialog() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (productDetailsList != null && productDetailsList.size() > 0) {
            // The second text is the whole-unit price doubled plus the currency code, with integer
            // division: 3,000,000 micros gives 3 * 2 = 6, shown as "6USD". Without product
            // details, both texts are passed as null.
            alertDialog = PurchaseDialogFragment.newInstance(this,
                    productDetailsList.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice(),
                    String.valueOf(productDetailsList.get(0).getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000 * 2) +
                            productDetailsList.get(0).getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
            alertDialog.show(fragmentManager, "purchase_dialog");
        } else {
            alertDialog = PurchaseDialogFragment.newInstance(this, null, null);
            alertDialog.show(fragmentManager, "purchase_dialog");
        }
    }

    @Override
    public void onPremiumUpgradeClick() {
        // The dialog's upgrade button leads here, and the call does nothing if product details
        // have not loaded.
        startPurchaseFlow();
    }

    @Override
    public void onUseTicketClick() {
        // With tickets left, one is spent and saved (for example 2 becomes 1) and the video opens
        // with the ad flag set to true.
        if (numberOfTicket > 0) {
            numberOfTicket--;
            numberOfTicketTextView.setText(String.valueOf(numberOfTicket));
            SharedPrefsUtils.setIntegerPreference(getActivity(), "numbser_of_ticket", numberOfTicket);
            startDetailActivity(selectedVideoItem, true);
            selectedVideoItem = null;
        } else if (mRewardedAd != null) {
            showGetTicketConfirmDialog();
        } else {
            // Handle the error
            CommonDialog.showMessageDialog(getActivity(),
                    getString(R.string.rewarded_ad_not_ready),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * mRewardedAd must be non-null. The only caller, onGetTicketClick, is reached from the confirm
     * dialog, which is shown only when an ad is loaded.
     */
    private void showRewardAd() {
        mRewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Handle the reward.
                        if (selectedVideoItem != null) {
                            startDetailActivity(selectedVideoItem, false);
                            selectedVideoItem = null;
                        } else {
                            numberOfTicket = numberOfTicket + rewardItem.getAmount();
                            numberOfTicketTextView.setText(String.valueOf(numberOfTicket));
                            SharedPrefsUtils.setIntegerPreference(getActivity(), "numbser_of_ticket", numberOfTicket);

                            Snackbar.make(getActivity().findViewById(android.R.id.content),
                                    getString(R.string.get_ticket_congratulation), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * The confirm dialog receives the current ticket count; without a loaded rewarded ad, the user
     * gets a not-ready message instead.
     */
    private void showGetTicketConfirmDialog() {
        if (mRewardedAd != null) {
            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            GetTicketConfirmDialogFragment.newInstance(this, numberOfTicket).show(fragmentManager, "purchase_dialog");
        } else {
            // Handle the error
            CommonDialog.showMessageDialog(getActivity(), getString(R.string.rewarded_ad_not_ready),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    public void onGetTicketClick() {
        // The confirm dialog's accept button leads here.
        showRewardAd();
    }

}
